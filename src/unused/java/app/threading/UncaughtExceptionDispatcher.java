/*
 * Forwards an uncaught throwable to the platform's uncaught-exception pre-handler on API 26 and
 * 27. The pre-handler is found through a hidden static Thread method that is looked up by
 * reflection and cached. On other versions handleUncaught does nothing.
 */
package app.threading;

import android.os.Build;

import app.dispatch.AbstractDispatcher;
import app.dispatch.Dispatcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.config.Config;

public final class UncaughtExceptionDispatcher extends AbstractDispatcher implements Dispatcher {
    /**
     * Holds the cached Method, or null once the lookup has failed, or this while the lookup has
     * not run.
     */
    private volatile Object _preHandler;

    public UncaughtExceptionDispatcher() {
        super(Config.DEFAULT);
        this._preHandler = this;
    }


    public final void handleUncaught(Throwable th) throws IllegalAccessException, InvocationTargetException {
        int i = Build.VERSION.SDK_INT;
        if (26 <= i && i < 28) {
            // The hidden pre-handler getter is looked up once; "this" marks a lookup not done yet
            Object obj = _preHandler;
            Method t;
            if (obj != this) {
                t = (Method) obj;
            } else {
                try {
                    t = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static getter is kept, since it is invoked with a null
                    // receiver.
                    if (!Modifier.isPublic(t.getModifiers()) || !Modifier.isStatic(t.getModifiers()))
                        t = null;
                } catch (Throwable e) {
                    t = null;
                }
                this._preHandler = t;
            }
            // A cached null skips the call from then on, so a failed lookup isn't retried on each
            // exception.
            Object invoke = t != null ? t.invoke(null) : null;
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) (invoke instanceof Thread.UncaughtExceptionHandler ? invoke : null);
            if (uncaughtExceptionHandler != null)
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
        }
    }
}
