/*
 * Several unrelated callback interfaces share one implementation, and the int kind fixed at
 * construction picks the branch each interface method takes and the types that target and argument
 * are cast to. run either hands a wrapped response to a relay's callback or does a single channel
 * read for a connection, posting the data or finishing the connection at end of body. execute and
 * apply maintain the event store: they delete events by id, record dropped counts, purge events
 * that reached the retry limit, and load a batch of events with their metadata attached. onCancel
 * dismisses a dialog and then runs a follow-up task.
 */
package app.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.http.UrlResponseInfo;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.recaptcha.internal.e9_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.native_template.TemplateView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

import app.ads.AdTemplateStyle;
import app.billing.BillingOutcome;
import app.billing.PurchaseRecord;
import app.dialog.DialogHandle;
import app.dispatch.CallbackDispatcher;
import app.events.EventDatabase;
import app.events.EventStoreConfig;
import app.events.MetadataEntry;
import app.events.StoreFunction;
import app.events.StoredEvent;
import app.main.MainCallback;
import app.main.MainUiTask;
import app.metrics.DropReason;
import app.os.CancelListener;
import app.priority.DeliveryPriority;
import app.sales.NativeAdLoader;
import app.sync.CriticalWork;
import app.transport.EventRecord;
import app.transport.EventRecordBuilder;
import app.transport.TransportTarget;
import app.ui.ResultListener;

/**
 * Shared implementation of several callback interfaces. What each method does
 * is selected by `kind`; `target` and `argument` carry the objects it works on.
 */
public final class CallbackTask implements
        IoTask,
        TaskCallback,
        ResultListener,
        CriticalWork,
        com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener,
        StoreFunction,
        CancelListener {

    /**
     * Picks the branch in run, execute and apply; a value with no case goes to that method's
     * default branch, so kind must agree with the casts that branch applies.
     */
    public final int kind;
    /**
     * Its type depends on kind; a mismatch shows up as a ClassCastException only when the method
     * runs.
     */
    public final Object target;
    /**
     * Per-branch input: the buffer to fill in run, the id collection or drop map in execute, the
     * SQL statement or transport target in apply, the runnable in onCancel.
     */
    public final Object argument;

    public CallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // ---- run -------------------------------------------------
    @Override
    public void run() throws IOException {
        // Only kind 0 has its own case here; every other kind is handled as a connection read.
        switch (kind) {
            case 0: {
                ResponseRelay self = (ResponseRelay) target;
                RecalcCallback cb =
                        RecalcCallback.wrap((UrlResponseInfo) argument);
                self.callback.deliver(self.request, cb);
                return;
            }
            default: {
                // Each call issues at most one read into the given buffer.
                Connection connection = (Connection) target;
                ByteBuffer buffer = (ByteBuffer) argument;
                ReadableByteChannel channel = connection.channel;
                int read;
                // A null channel is handled like end of stream, so the finishing path runs without
                // reading and readCount stays unchanged.
                if (channel != null) {
                    connection.readCount++;
                    read = channel.read(buffer);
                } else {
                    read = -1;
                }
                CallbackDispatcher dispatcher = connection.dispatcher;
                // Any result other than -1, including 0 bytes, posts onReadCompleted with the same
                // buffer so the receiver sees the data just read.
                if (read != -1) {
                    ConnectionResponseInfo info = connection.responseInfo;
                    dispatcher.post(new com.google.firebase.crashlytics.internal.concurrency.a_2(3, dispatcher, info, buffer),
                            "onReadCompleted");
                } else {
                    // End of body: close the channel and report success once.
                    Channel open = connection.channel;
                    if (open != null) {
                        open.close();
                    }
                    // The compare-and-set from 5 to 7 lets only one caller through; in any other
                    // state the channel is still closed, but neither disconnect nor onSucceeded
                    // fires.
                    if (connection.state.compareAndSet(5, 7)) {
                        // The disconnect step runs before onSucceeded is posted.
                        connection.runStep("fireDisconnect", new ConnectionEvent(connection, 2));
                        ConnectionResponseInfo info = connection.responseInfo;
                        dispatcher.postLast("onSucceeded", new DelegateRunnable(dispatcher, info, 1));
                    }
                }
                return;
            }
        }
    }

    // ---- execute ----------------------------------------------
    @Override
    public Object execute() {
        // Kind 7 deletes events by id; every other kind records dropped counts from a map.
        switch (kind) {
            case 7: {
                final e9_2 self = (e9_2) target;
                final EventDatabase store = (EventDatabase) self.f;
                final Iterable ids = (Iterable) argument;
                // An empty id collection issues no statement at all.
                if (ids.iterator().hasNext()) {
                    String where = "_id in " + EventDatabase.toInClause(ids);
                    store.getDatabase().compileStatement(
                            "DELETE FROM events WHERE " + (where)).execute();
                }
                return null;
            }
            default: {
                final e9_2 self = (e9_2) target;
                final java.util.HashMap<String, Integer> mapCopy =
                        (java.util.HashMap<String, Integer>) argument;
                // Each entry maps a transport name to a count, e.g. ("x", 4) records 4 drops for
                // transport x with reason INVALID_PAYLOD.
                for (java.util.Map.Entry<String, Integer> entry : mapCopy.entrySet()) {
                    EventDatabase store = (EventDatabase) self.c;
                    int dropped = entry.getValue();
                    String transportName = entry.getKey();
                    store.recordDropped((long) dropped,
                            DropReason.INVALID_PAYLOD,
                            transportName);
                }
                return null;
            }
        }
    }

    // ---- apply ----------------------------------------
    @Override
    public Object apply(Object database) {
        // The database arrives as Object and is cast to SQLiteDatabase; kind 12 purges exhausted
        // events, and every other kind loads events.
        switch (kind) {
            case 12:
                return dropExhaustedEvents((EventDatabase) target,
                        (String) argument,
                        (SQLiteDatabase) database);
            default:
                return loadEventsWithMetadata((EventDatabase) target,
                        (TransportTarget) argument,
                        (SQLiteDatabase) database);
        }
    }

    // ---- onCancel ------------------------------------------
    @Override
    public void onCancel() {
        // kind is ignored here: target must be a DialogHandle and argument the runnable, and the
        // dismiss happens before the runnable runs.
        DialogHandle dialog = (DialogHandle) target;
        androidx.fragment.app.d_2 runnable = (androidx.fragment.app.d_2) argument;
        dialog.dismiss();
        runnable.run();
    }

    // ---- apply: drop events that used up their retries ---------------------------
    private static Object dropExhaustedEvents(EventDatabase store,
                                              String statement,
                                              SQLiteDatabase sqLiteDatabase) {
        // The caller-supplied statement runs first, so the counts below already include whatever
        // rows it changed.
        sqLiteDatabase.compileStatement(statement).execute();
        // Groups the events that have 16 or more attempts by transport, so each transport gets a
        // single drop record with its count.
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                null);
        try {
            while (cursor.moveToNext()) {
                int c = cursor.getInt(0);
                String transportName = cursor.getString(1);
                store.recordDropped((long) c,
                        DropReason.MAX_RETRIES_REACHED, transportName);
            }
        } finally {
            // The cursor is closed even if recordDropped throws.
            cursor.close();
        }
        // Deleting after counting keeps the recorded totals equal to the removed rows; both
        // queries must keep the same >= 16 threshold.
        sqLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    // ---- apply: load events with their metadata --------------------------------
    private static Object loadEventsWithMetadata(EventDatabase events,
                                                 TransportTarget context,
                                                 SQLiteDatabase sqLiteDatabase) {
        EventDatabase store = events;
        EventStoreConfig config = events.config;
        // Up to loadBatchSize events for the requested priority are loaded before any other
        // priority is considered.
        ArrayList<StoredEvent> rv = events.loadEvents(sqLiteDatabase, context, config.loadBatchSize);
        // Fill the rest of the batch from the other priorities.
        for (DeliveryPriority entry : DeliveryPriority.values()) {
            if (entry == context.priority) continue;
            // Remaining room in the batch: with a batch size of 10 and 7 loaded, 3 are requested
            // from the next priority. Once the batch is full the loop stops.
            int i = config.loadBatchSize - rv.size();
            if (i <= 0) {
                break;
            }
            ArrayList<StoredEvent> list =
                    store.loadEvents(sqLiteDatabase, context.withPriority(entry), i);
            rv.addAll(list);
        }
        java.util.HashMap<Long, java.util.Set<MetadataEntry> > map =
                new java.util.HashMap<Long, java.util.Set<MetadataEntry> >();
        // Builds a clause such as event_id IN (5,8), with commas only between ids; with no events
        // it becomes event_id IN ().
        StringBuilder sb = new StringBuilder("event_id");
        sb.append(" IN (");
        for (int i2 = 0; i2 < rv.size(); i2++) {
            sb.append(rv.get(i2).id);
            if (i2 < rv.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        String string = sb.toString();
        Cursor query = sqLiteDatabase.query("event_metadata",
                new String[] {
                        "event_id", "name", "value"},
                string,
                null, null, null, null);
        try {
            // Groups the metadata rows into one set per event id, creating a set the first time an
            // id is seen.
            while (query.moveToNext()) {
                long l = query.getLong(0);
                Set<MetadataEntry> set = map.get(l);
                if (set == null) {
                    set = new HashSet<MetadataEntry>();
                    map.put(l, set);
                }
                MetadataEntry it = new MetadataEntry(query.getString(1),
                        query.getString(2));
                set.add(it);
            }
        } finally {
            query.close();
        }
        // Events without metadata rows stay as loaded. The others are rebuilt with every metadata
        // pair added, keeping their id and context, and are replaced in place so the list order is
        // preserved.
        ListIterator<StoredEvent> iterator = rv.listIterator();
        while (iterator.hasNext()) {
            StoredEvent event = iterator.next();
            long l = event.id;
            if (!map.containsKey(l)) continue;

            EventRecordBuilder builder = event.event.toBuilder();
            for (MetadataEntry it2 : map.get(l)) {
                builder.addMetadata
                        (it2.name, it2.value);
            }
            TransportTarget request = event.context;
            EventRecord request2 = builder.build();
            StoredEvent updated = new StoredEvent(l, request, request2);
            iterator.set(updated);

        }
        // Returns the same list that was filled above, now with the rebuilt entries.
        return rv;
    }
}
