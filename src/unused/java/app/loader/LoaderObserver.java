/*
 * Forwards each changed value to the callback's onLoadFinished together with its loader. It sets
 * delivered, which LoaderViewModel checks to decide whether onLoaderReset is due.
 */
package app.loader;

import androidx.lifecycle.Observer;

import content.Loader;

public final class LoaderObserver implements Observer {
    public boolean delivered = false;
    public final Loader loader;
    public final LoaderCallbacks callback;

    public LoaderObserver(Loader loader, LoaderCallbacks callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // The flag is set before the callback runs.
        this.delivered = true;
        this.callback.onLoadFinished(this.loader, obj);
    }

    @Override
    public final String toString() {
        return this.callback.toString();
    }
}
