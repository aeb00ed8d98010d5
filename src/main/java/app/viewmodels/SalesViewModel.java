/*
 * Holds the stock items the sales register suggests. The constructor starts a load, and each load
 * reads every stock item on a new single-thread executor and publishes the list through salesData.
 */
package app.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.database.StockDatabaseHelper;
import model.StockItem;

/** The stock items that the sales register suggests, loaded off the main thread. */
public final class SalesViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<StockItem>> salesData = new MutableLiveData<>();

    public SalesViewModel(Application application) {
        super(application);
        load();
    }

    public void load() {
        StockDatabaseHelper database = StockDatabaseHelper.getInstance(getApplication());
        // postValue is used because this runs off the main thread.
        Executors.newSingleThreadExecutor().execute(() -> salesData.postValue(database.getAllStockItems()));
    }
}
