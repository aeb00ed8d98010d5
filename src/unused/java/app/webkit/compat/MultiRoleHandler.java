/*
 * A single class that plays one of many unrelated callback roles. The role is chosen by the type
 * code, and target holds the object that role works on. The roles are: a WebView message listener
 * that converts boundary messages and forwards them to a MessageListener; window-insets handling
 * for a CoordinatorLayout or an AppBarLayout; menu callbacks for an ActionMenuView or a Toolbar;
 * credential result and error handling for LoginActivity's Google sign-in; and a result-code sink
 * for ProfileInstallReceiver. It also serves as a package-name provider, a one-shot InputStream
 * source, a list of key=value entries, and a regex full-match checker. Every callback casts target
 * without checking it, so an instance must only be handed to callers of the role it was built for.
 */
package app.webkit.compat;

import adapters.SelectableAdapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import authflow.SignInCompleteListener;

import bar.ActionBarHost;
import bar.ValuePair;

import boundary.BoundaryCasts;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.GoogleAuthProvider;
import com.galbetor.businessx.login.LoginActivity;

import context.ContextProvider;

import coordinator.ChildLayoutParams;

import credentialerrors.CancellationError;
import credentialerrors.CredentialError;
import credentialerrors.MissingCredentialError;

import credentials.CredentialCallback;
import credentials.CredentialResponse;
import credentials.TypedCredential;

import googleid.IdTokenCredential;

import inject.ValueProvider;

import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

import menu.MenuCallback;
import menu.MenuModel;

import app.messaging.MessageHandler;

import numbers.NumberPattern;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import profile.ResultCallback;

import app.ui.handlers.CompositeHelper;
import screens.SelectionScreen;

import source.StreamSource;

import support.ListenerHolder;

import app.tabs.TabIndicatorHelper;

import text.TextHelper;

import viewcompat.ActionClickListener;
import viewcompat.InsetsCompat;
import viewcompat.InsetsCompatResult;
import viewcompat.InsetsListener;
import viewcompat.ViewRegistry;

import webview.MessageListener;
import webview.WebMessage;

import widget.MenuItemClickListener;
import widget.OverflowPresenter;
import widget.ToolbarMenuListener;

public final class MultiRoleHandler implements WebMessageListenerBoundaryInterface, InsetsListener, ValueProvider, MenuCallback, ResultCallback, StreamSource, CredentialCallback {
    public static MultiRoleHandler sInstance;
    /**
     * Set once by each constructor and used by the switch-based callbacks to pick a branch;
     * callbacks without a switch ignore it.
     */
    public final int type;
    /**
     * Its runtime class must match the role, or the callbacks throw ClassCastException. It stays
     * null after the (int, boolean) constructor and after takeStream.
     */
    public Object target;

    /**
     * Builds the role object itself for type 5 (a list for addEntry and toString), type 15 (a map
     * with initial capacity 16), type 16 and type 17 (the pattern helper that matchesPattern
     * needs).
     */
    public MultiRoleHandler(int i) {
        this.type = i;
        switch (i) {
            case 5:
                this.target = new ArrayList();
                return;
            case 15:
                this.target = new ConcurrentHashMap(16);
                return;
            case 16:
                this.target = new TabIndicatorHelper(22);
                return;
            case 17:
                this.target = new CompositeHelper(100);
                return;
            default:
                this.target = new Object();
                // Every type without its own case gets a bare Object as target, usable as a lock
                // by syncOnLock, and a main-looper Handler whose messages go to a MessageHandler
                // holding this instance.
                new Handler(Looper.getMainLooper(), new MessageHandler(this));
                return;
        }
    }

    /**
     * Fixes the type at 21 and wraps the given TextView in a TextHelper.
     */
    public MultiRoleHandler(TextView textView) {
        this.type = 21;
        this.target = new TextHelper(textView);
    }

    /**
     * Takes the role object from the caller; the caller must pass an object of the class that
     * type's callbacks cast to.
     */
    public MultiRoleHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Leaves target null, so only methods that never read target work until it is assigned.
     */
    public MultiRoleHandler(int i, boolean z) {
        this.type = i;
    }

    /**
     * Stores text in "key=value" form: addEntry(3, "a") adds "a=3", which toString on type 5
     * prints as "[a=3]".
     */
    public void addEntry(Object obj, String str) {
        ArrayList arrayList = (ArrayList) this.target;
        arrayList.add(str + "=" + obj);
    }

    /**
     * An empty pattern is rejected before any compile or lookup, so it can never match.
     */
    public boolean matchesPattern(CharSequence charSequence, NumberPattern numberPattern) {
        String str = numberPattern.pattern;
        if (str.length() == 0) {
            return false;
        }
        // Gets the compiled Pattern from the CompositeHelper target rather than compiling on each
        // call.
        Matcher matcher = ((CompositeHelper) this.target).getCompiledPattern(str).matcher(charSequence);
        // lookingAt only checks a match at the start, so matches() then decides whether the whole
        // text matches. For the pattern \d+, "12" gives true, while "12a" passes lookingAt but
        // returns false.
        if (matcher.lookingAt()) {
            return matcher.matches();
        }
        return false;
    }

    /**
     * Hands the stream over once and clears target, so a second call returns null and the caller
     * owns closing the stream.
     */
    public InputStream takeStream() {
        InputStream inputStream = (InputStream) this.target;
        this.target = null;
        return inputStream;
    }

    /**
     * Progress is hidden before any check, so the spinner goes away on every outcome.
     */
    public void handleError(Object obj) {
        CredentialError error = (CredentialError) obj;
        LoginActivity activity = (LoginActivity) this.target;
        int i = LoginActivity.initMarker;
        activity.hideProgress();
        // When the user cancelled sign-in, the error is dropped without being reported.
        if (activity.signInCancelled) {
            return;
        }
        // A cancelled or missing credential is treated as a normal outcome and is not recorded.
        if (error instanceof CancellationError || (error instanceof MissingCredentialError)) {
            return;
        }
        activity.crashlytics.recordException(error);
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
        // Type 13 forwards the change to the ActionMenuView's callback if one is set; every other
        // type treats target as a Toolbar.
        switch (this.type) {
            case 13:
                MenuCallback menuCallback = ((ActionMenuView) this.target).F;
                if (menuCallback != null) {
                    menuCallback.onMenuModeChange(menu);
                    return;
                }
                return;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                OverflowPresenter presenter = toolbar.k.D;
                // Menu-closed is sent to each listener in the toolbar's provider list only while
                // the overflow presenter is absent or not showing.
                if (presenter == null || !presenter.isOverflowShowing()) {
                    Iterator it = ((CopyOnWriteArrayList) toolbar.Q.providers).iterator();
                    while (it.hasNext()) {
                        ((ActionClickListener) it.next()).onMenuClosed(menu);
                    }
                }
                // The toolbar's own callback is told in either case, after the providers.
                ListenerHolder listenerHolder = toolbar.b0;
                if (listenerHolder != null) {
                    listenerHolder.onMenuModeChange(menu);
                    return;
                }
                return;
        }
    }

    /**
     * Like handleError, this hides progress first and stops when the sign-in was cancelled.
     */
    public void handleResult(Object obj) {
        CredentialResponse response = (CredentialResponse) obj;
        LoginActivity activity = (LoginActivity) this.target;
        int i = LoginActivity.initMarker;
        activity.hideProgress();
        if (activity.signInCancelled) {
            return;
        }
        ValuePair credential = response.credential;
        // Only a typed credential whose type string is the Google ID token type is used; any other
        // credential is ignored without a message.
        if ((credential instanceof TypedCredential) && "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals((String) credential.first)) {
            // Reads the ID token from the credential bundle, builds a Firebase credential with no
            // access token, and signs in. Because the listener is registered with the activity,
            // the Task API drops it when that activity stops.
            activity.auth.signInWithCredential(GoogleAuthProvider.getCredential(IdTokenCredential.fromBundle((Bundle) credential.second).idToken, null)).addOnCompleteListener(activity, new SignInCompleteListener(activity, 1));
        }
    }

    @Override
    public void setResultCode2(int i, Object obj) {
        // For codes 6, 7 and 8, obj must be a Throwable or null, or the cast throws
        // ClassCastException before the code is passed on.
        if (i == 6 || i == 7 || i == 8) {
            Throwable th = (Throwable) obj;
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public Object get() {
        // Resolves the package name from the context supplied by the provider held in target.
        String packageName = ((Context) ((ContextProvider) this.target).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        // A null package name is passed with this message to a_2.o, and then null is returned.
        com.google.firebase.database.collection.a_2.o("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    @Override
    public String[] getSupportedFeatures() {
        // These feature names are what WebView checks, which lets onPostMessage receive
        // array-buffer payloads as well as strings.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        // Only type 13 handles the item; every other type reports it as not handled.
        switch (this.type) {
            case 13:
                MenuItemClickListener clickListener = ((ActionMenuView) this.target).K;
                if (clickListener != null) {
                    Toolbar toolbar = (Toolbar) ((ListenerHolder) clickListener).target;
                    Iterator it = ((CopyOnWriteArrayList) toolbar.Q.providers).iterator();
                    // The first provider whose onItemClicked returns true ends the loop with true.
                    // If none does, the toolbar's menu listener is tried next, passing the item to
                    // the window callback with feature id 0.
                    do {
                        if (it.hasNext()) {
                        } else {
                            ToolbarMenuListener toolbarListener = toolbar.S;
                            if (toolbarListener != null) {
                                return ((ActionBarHost) ((CompositeHelper) toolbarListener).delegate).windowCallback.onMenuItemSelected(0, menuItem);
                            }
                            return false;
                        }
                    } while (!((ActionClickListener) it.next()).onItemClicked(menuItem));
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Holds nothing, but it blocks until any thread holding target's monitor releases it; a null
     * target throws NullPointerException.
     */
    public void syncOnLock() {
        synchronized (this.target) {
        }
    }

    @Override
    public InsetsCompatResult onApplyWindowInsets(View view, InsetsCompatResult insetsCompatResult) {
        boolean z;
        switch (this.type) {
            case 2:
                InsetsCompat insetsCompat = insetsCompatResult.impl;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                // The coordinator does its work only when the insets differ from the stored ones,
                // so repeated identical dispatches cost no layout pass.
                if (!Objects.equals(coordinatorLayout.x, insetsCompatResult)) {
                    coordinatorLayout.x = insetsCompatResult;
                    // A top inset above 0 means something is drawn under the status bar, and that
                    // is recorded in y.
                    if (insetsCompatResult.getTopInset() > 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    coordinatorLayout.y = z;
                    // Drawing stays on when there is a top inset or a background; only with
                    // neither does the view skip onDraw.
                    coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
                    if (!insetsCompat.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap = ViewRegistry.views;
                            if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && insetsCompat.isConsumed()) {
                                break;
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                // The insets are returned unconsumed, so child views still receive them.
                return insetsCompatResult;
            default:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                InsetsCompatResult insetsCompatResult2;
                // An AppBarLayout that does not fit system windows stores null insets, so the
                // insets it keeps follow that flag.
                if (appBarLayout.getFitsSystemWindows()) {
                    insetsCompatResult2 = insetsCompatResult;
                } else {
                    insetsCompatResult2 = null;
                }
                if (!Objects.equals(appBarLayout.q, insetsCompatResult2)) {
                    appBarLayout.q = insetsCompatResult2;
                    // Drawing is turned on only when G is set and the top inset is positive; for
                    // example, G set with a top inset of 24 gives willNotDraw(false).
                    if (appBarLayout.G != null && appBarLayout.getTopInset() > 0) {
                        z = false;
                    } else {
                        z = true;
                    }
                    appBarLayout.setWillNotDraw(z);
                    appBarLayout.requestLayout();
                }
                // Returns the incoming insets, even when it stored null.
                return insetsCompatResult;
        }
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        // Converts the boundary InvocationHandler into the message interface before the data and
        // ports are read from it.
        WebMessageBoundaryInterface message = (WebMessageBoundaryInterface) BoundaryCasts.cast(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] messagePorts = message.getPorts();
        // Wraps each port in a type-11 ListenerHolder whose target is the port's boundary
        // interface.
        ListenerHolder[] listenerHolderArr = new ListenerHolder[messagePorts.length];
        for (int i = 0; i < messagePorts.length; i++) {
            InvocationHandler invocationHandler3 = messagePorts[i];
            ListenerHolder listenerHolder = new ListenerHolder(11, false);
            listenerHolder.target = (WebMessagePortBoundaryInterface) BoundaryCasts.cast(WebMessagePortBoundaryInterface.class, invocationHandler3);
            listenerHolderArr[i] = listenerHolder;
        }
        WebMessage webMessage = null;
        // When the payload feature exists, type 0 is read as a string and type 1 as an array
        // buffer. Any other type leaves webMessage null, so that message is not delivered.
        if (WebFeatures.MESSAGE_PAYLOAD.isAvailable()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryCasts.cast(WebMessagePayloadBoundaryInterface.class, message.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type == 1) {
                    webMessage = new WebMessage(webMessagePayloadBoundaryInterface.getAsArrayBuffer());
                }
            } else {
                webMessage = new WebMessage(webMessagePayloadBoundaryInterface.getAsString());
            }
        } else {
            // Without the payload feature, the message data is taken as plain string data.
            webMessage = new WebMessage(message.getData());
        }
        if (webMessage != null) {
            IsomorphicObjectBoundaryInterface replyProxy = (JsReplyProxyBoundaryInterface) BoundaryCasts.cast(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            // getOrCreatePeer stores the adapter on the boundary object and calls the factory only
            // when none is stored, so replies to one proxy go through one adapter.
            JsReplyProxyAdapter jsReplyProxyAdapter = (JsReplyProxyAdapter) replyProxy.getOrCreatePeer(new androidx.work.impl.utils.a_2(replyProxy, 3));
            ((MessageListener) this.target).onPostMessage(webView, webMessage, uri, z, jsReplyProxyAdapter);
        }
    }

    @Override
    public String toString() {
        // Only the list role prints its entries; every other type uses Object's default text.
        switch (this.type) {
            case 5:
                return ((ArrayList) this.target).toString();
            default:
                return super.toString();
        }
    }
}
