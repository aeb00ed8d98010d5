/*
 * Links one Loader to lifecycle-bound delivery. The constructor registers this object as the
 * loader's completion listener under id 0. f and g start and stop loading. The data field keeps
 * the owner and observer keeps the observer, so reattachObserver can register that observer again.
 * The i override clears both fields.
 */
package app.loader;

import androidx.lifecycle.Observer;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.w_2;

import content.LoadCompleteListener;
import content.Loader;

public final class LoaderInfo extends j0_2 implements LoadCompleteListener {
    public final Loader loader;
    public Object data;
    public LoaderObserver observer;

    public LoaderInfo(Loader loader) {
        this.loader = loader;
        loader.registerListener(0, this);
    }

    @Override
    public final void f() {
        this.loader.startLoading();
    }

    @Override
    public final void g() {
        this.loader.stopLoading();
    }

    @Override
    public final void i(Observer observer) {
        super.i(observer);
        // Once both fields are cleared, reattachObserver does nothing until they are set again.
        this.data = null;
        this.observer = null;
    }

    /** Re-registers the current observer with the stored lifecycle owner. */
    public final void reattachObserver() {
        LoaderObserver loaderObserver;
        Object obj = this.data;
        if (obj != null && (loaderObserver = this.observer) != null) {
            // This calls super.i rather than this.i, so data and observer are not cleared before d
            // reuses them.
            super.i(loaderObserver);
            d((w_2) obj, loaderObserver);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sbH = new StringBuilder(64).append("LoaderInfo{");
        sbH.append(Integer.toHexString(System.identityHashCode(this)));
        sbH.append(" #");
        // The printed id is the constant 0, the same id used at registration.
        sbH.append("0");
        sbH.append(" : ");
        Class<?> cls = this.loader.getClass();
        sbH.append(cls.getSimpleName());
        sbH.append("{");
        sbH.append(Integer.toHexString(System.identityHashCode(cls)));
        sbH.append("}}");
        return sbH.toString();
    }
}
