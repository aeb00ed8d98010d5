/*
 * Handler.Callback that acts only on messages whose what is 0. With a non-null obj it tells
 * ListenerNotifier to notify listeners; otherwise it enters a lock on the owner's target. It
 * returns false whenever it returns, so the Handler's own handleMessage still runs.
 */
package app.messaging;

import android.os.Handler;
import android.os.Message;

import events.ListenerNotifier;

import app.webkit.compat.MultiRoleHandler;

public final class MessageHandler implements Handler.Callback {
    public final MultiRoleHandler owner;

    public MessageHandler(MultiRoleHandler multiRoleHandler) {
        this.owner = multiRoleHandler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what != 0) {
            return false;
        }
        MultiRoleHandler multiRoleHandler = this.owner;
        if (message.obj != null) {
            ListenerNotifier.notifyListeners();
        } else {
            synchronized (multiRoleHandler.target) {
                throw null;
            }
        }
        return false;
    }
}
