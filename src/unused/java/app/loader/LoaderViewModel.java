package app.loader;

import androidx.lifecycle.d1_2;

import collection.SparseObjectArray;

import content.Loader;

import factory.ViewModelFactory;

/**
 * Holds LoaderInfo entries in a SparseObjectArray. The b override tears down each loader and then
 * empties the array.
 */
public class LoaderViewModel extends d1_2 {
    public static final ViewModelFactory FACTORY = new ViewModelFactory(7);
    public final SparseObjectArray loaderInfos = new SparseObjectArray();
    public boolean creatingLoader = false;

    /** Cancels, resets and detaches every loader, then empties the list. */
    @Override
    public final void b() {
        SparseObjectArray infos = this.loaderInfos;
        // The count is read once, before the loop.
        int count = infos.size;
        for (int i = 0; i < count; i++) {
            LoaderInfo info = (LoaderInfo) infos.valueAt(i);
            Loader loader = info.loader;
            // Loading is cancelled and abandoned before the observer is detached.
            loader.cancelLoad();
            loader.abandon();
            LoaderObserver observer = info.observer;
            if (observer != null) {
                // info.i clears info's fields, but the local observer reference stays usable.
                info.i(observer);
                if (observer.delivered) {
                    // Only callbacks that received a result get a reset.
                    observer.callback.onLoaderReset(observer.loader);
                }
            }
            loader.unregisterListener(info);
            if (observer != null) {
                boolean delivered = observer.delivered;
            }
            loader.reset();
        }
        int size = infos.size;
        Object[] values = infos.values;
        // Nulling each slot drops the array's references, and setting size to 0 empties it.
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        infos.size = 0;
    }
}
