/*
 * Builds Handlers whose messages are asynchronous, so synchronization barriers in the looper's
 * queue don't hold them back. It chooses among the API 28 factory method, the hidden
 * three-argument constructor and a plain Handler, and the static block tries this once for the
 * main looper.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import app.listeners.IndexedClickListener;

import java.lang.reflect.Constructor;

public abstract class HandlerFactory {
    private static volatile Choreographer choreographer;

    static {
        // A failure while building the main-thread callback is wrapped instead of thrown
        Object createFailure;
        try {
            createFailure = new CronetCallback(HandlerFactory.createHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            createFailure = new IndexedClickListener(th);
        }
        CronetCallback cronetCallback = (CronetCallback) (createFailure instanceof IndexedClickListener ? null : createFailure);
    }

    public static final Handler createHandler(Looper looper) {
        try {
            // On API 28 and later, Handler.createAsync(Looper) exists; it is called through
            // reflection and returns an async Handler.
            if (Build.VERSION.SDK_INT >= 28) {
                Object invoke2 = Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
                return (Handler) invoke2;
            }
            Constructor<Handler> declaredConstructor;
            try {
                // Older versions use the hidden constructor whose boolean flag marks the handler
                // async; if that constructor is absent, the fallback is an ordinary synchronous
                // Handler.
                declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException unused) {
                return new Handler(looper);
            }
            return declaredConstructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable th) {
            // Any reflection failure, including InvocationTargetException, is rethrown as it is
            // rather than wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates and this method
        // never returns; the RuntimeException return type lets callers write throw before the
        // call.
        throw (T) thrown;
    }
}
