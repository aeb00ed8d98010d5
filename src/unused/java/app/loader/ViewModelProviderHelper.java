/*
 * Builds a LoaderManagerImpl from a w_2 owner and that owner's ViewModelStore.
 */
package app.loader;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.w_2;

public abstract class ViewModelProviderHelper {
    public static LoaderManagerImpl createProvider(w_2 owner) {
        // The owner must also be a ViewModelStoreOwner, or this cast throws ClassCastException.
        ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner;
        return new LoaderManagerImpl(owner, storeOwner.getViewModelStore());
    }
}
