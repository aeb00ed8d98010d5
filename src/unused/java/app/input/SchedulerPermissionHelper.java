/*
 * Three generic slots, context, secondary and payload, hold whatever the constructor or caller put
 * there, and each method casts them to the types it needs, so a method works only on an instance
 * whose slots hold those types. One use schedules a transport upload with JobScheduler, keyed by
 * an Adler-32 checksum so the same context keeps one job id. Another gathers typed values per key
 * and per field in two ValueMaps and later writes them into a target. The layout methods measure
 * one widget, collect widgets with behaviour 3, and resize a container before laying one out.
 */
package app.input;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.PersistableBundle;
import android.util.Base64;
import android.util.Log;

import androidx.datastore.preferences.protobuf.z0_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.Adler32;

import app.di.Factory;
import app.dialog.DialogSupport;
import app.dispatch.DispatchListener;
import app.genericdata.EntryIterator;
import app.genericdata.FieldWriter;
import app.genericdata.GenericData;
import app.genericdata.TypedValues;
import app.genericdata.ValueMap;
import app.inject.InstanceHolder;
import app.launcher.RequestLauncher;
import app.layout.Widget;
import app.layout.WidgetContainer;
import app.logging.Logging;
import app.measure.Measurement;
import app.measurer.Measurer;
import app.provide.ValueSource;
import app.scheduling.ConfigValue;
import app.scheduling.SchedulerConfig;
import app.scheduling.SchedulerFlag;
import app.settings.SettingsClickListener;
import app.storage.EventStore;
import app.transport.TransportContext;
import app.ui.handlers.PermissionCallback;
import app.util.PriorityMapping;

public final class SchedulerPermissionHelper implements ContentInfoSource, Factory {
    // Generic slots; what each one holds depends on the constructor used.
    public Object context;
    public Object secondary;
    public Object payload;

    /**
     * As a content info source, context holds the content Uri, secondary the link Uri and payload
     * the ClipDescription; requestPermission does nothing and unwrap returns null.
     */
    @Override
    public Uri getContentUri() {
        return (Uri) context;
    }
    @Override
    public void requestPermission() { }
    @Override
    public Uri getLinkUri() {
        return (Uri) secondary;
    }
    @Override
    public Object unwrap() {
        return null;
    }

    public SchedulerPermissionHelper(Object context, Object secondary, Object payload) {
        this.context = context;
        this.secondary = secondary;
        this.payload = payload;
    }

    /**
     * Starts with two empty ValueMaps, context keyed by map key and secondary by field, which
     * transferEntries drains into data; data must therefore also be usable as a Map.
     */
    public SchedulerPermissionHelper(GenericData data) {
        context = ValueMap.create();
        secondary = ValueMap.create();
        payload = data;
    }

    /**
     * Copies the widget's behaviours, size and strategy i into the Measurement held in secondary,
     * lets the measurer fill in the measured values, writes them back, and returns whether a
     * solver pass was asked for.
     */
    public boolean measureWidget(int i, Measurer measurer, Widget widget) {
        Measurement measurement = (Measurement) this.secondary;
        int[] behaviors = widget.dimensionBehaviors;
        int[] modes = widget.matchConstraintModes;
        measurement.horizontalBehavior = behaviors[0];
        measurement.verticalBehavior = behaviors[1];
        measurement.horizontalDimension = widget.getWidth();
        measurement.verticalDimension = widget.getHeight();
        measurement.measuredNeedsSolverPass = false;
        measurement.measureStrategy = i;
        int i2 = measurement.horizontalBehavior;
        boolean horizontalMatch = i2 == 3;
        boolean verticalMatch = measurement.verticalBehavior == 3;
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        // Behaviour 3 with a positive ratio and mode 4 falls back to behaviour 1.
        if (horizontalRatio && modes[0] == 4) {
            measurement.horizontalBehavior = 1;
        }
        if (verticalRatio && modes[1] == 4) {
            measurement.verticalBehavior = 1;
        }
        measurer.measure(widget, measurement);
        widget.setWidth(measurement.measuredWidth);
        widget.setHeight(measurement.measuredHeight);
        widget.hasBaseline = measurement.measuredHasBaseline;
        // hasBaseline set just above is overwritten here, so only a positive baseline distance
        // counts; a distance of 0 leaves it false.
        int i3 = measurement.measuredBaseline;
        widget.baselineDistance = i3;
        widget.hasBaseline = i3 > 0;
        measurement.measureStrategy = 0;
        return measurement.measuredNeedsSolverPass;
    }

    /**
     * Here each slot holds a provider: ValueSources for the Context and EventStore, an
     * InstanceHolder for the SchedulerConfig; every call asks them afresh and builds a new helper
     * in the form scheduleUpload reads.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ValueSource) this.context).get();
        EventStore store = (EventStore) ((ValueSource) this.secondary).get();
        SchedulerConfig config = (SchedulerConfig) ((InstanceHolder) this.payload).get();
        return new SchedulerPermissionHelper(context, store, config);
    }

    @Override
    public ClipDescription getDescription() {
        return (ClipDescription) payload;
    }

    /**
     * Appends the value to the list kept for that field in secondary, creating it with the given
     * class on first use; later values for the field pass their class, compared with the stored
     * one, to a_2.f.
     */
    public void addFieldValue(Field field, Class cls, Serializable serializable) {
        ValueMap valueMap = (ValueMap) this.secondary;
        TypedValues typedValues = (TypedValues) valueMap.get(field);
        if (typedValues == null) {
            typedValues = new TypedValues(cls);
            valueMap.put(field, typedValues);
        }
        android.support.v4.media.session.a_2.f(cls == typedValues.type);
        typedValues.values.add(serializable);
    }

    /**
     * i is the attempt number and z forces scheduling; without z, a pending job with the same id
     * and an attempt number of at least i ends the call, while a lower one lets it reschedule.
     */
    public void scheduleUpload(TransportContext transportContext, int i, boolean z) {
        SchedulerConfig config = (SchedulerConfig) payload;
        Context context = (Context) this.context;
        ComponentName componentName = new ComponentName(context, JobInfoSchedulerService.class);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
        // The job id is a checksum of package name, backend, priority and extras.
        Adler32 adler32 = new Adler32();
        adler32.update(context.getPackageName().getBytes(Charset.forName("UTF-8")));
        String str = transportContext.backendName;
        adler32.update(str.getBytes(Charset.forName("UTF-8")));
        adler32.update(ByteBuffer.allocate(4).putInt(PriorityMapping.toValue(transportContext.priority)).array());
        byte[] extras = transportContext.extras;
        if (extras != null) {
            adler32.update(extras);
        }
        // Identical package, backend, priority and extras give the same id, and scheduling under
        // an existing id replaces that job.
        int value = (int) adler32.getValue();
        if (!z) {
            for (JobInfo next : jobScheduler.getAllPendingJobs()) {
                int attempt = next.getExtras().getInt("attemptNumber");
                if (next.getId() == value) {
                    if (attempt >= i) {
                        Logging.debug("JobInfoScheduler", "Upload for context %s is already scheduled. Returning...", transportContext);
                        return;
                    }
                    break;
                }
            }
        }
        // With no row for this backend and priority, nextRequestMs stays 0; the config turns it,
        // the priority and the attempt into the minimum latency.
        Cursor rawQuery = ((EventStore) secondary).getDatabase().rawQuery("SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?", new String[]{str, String.valueOf(PriorityMapping.toValue(transportContext.priority))});
        long nextRequestMs = 0;
        try {
            if (rawQuery.moveToNext()) {
                nextRequestMs = rawQuery.getLong(0);
            }
        } finally {
            // Closed in finally so a failing read still releases the cursor.
            rawQuery.close();
        }
        JobInfo.Builder builder = new JobInfo.Builder(value, componentName);
        builder.setMinimumLatency(config.getScheduleDelay(transportContext.priority, nextRequestMs, i));
        Set<SchedulerFlag> set = ((ConfigValue) config.configs.get(transportContext.priority)).flags;
        // Network type 2 is unmetered and 1 is any network.
        if (set.contains(SchedulerFlag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(2);
        } else {
            builder.setRequiredNetworkType(1);
        }
        if (set.contains(SchedulerFlag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true);
        }
        if (set.contains(SchedulerFlag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true);
        }
        PersistableBundle persistableBundle = new PersistableBundle();
        // attemptNumber is what the pending-job check above reads on a later call.
        persistableBundle.putInt("attemptNumber", i);
        persistableBundle.putString("backendName", str);
        persistableBundle.putInt("priority", PriorityMapping.toValue(transportContext.priority));
        if (extras != null) {
            persistableBundle.putString("extras", Base64.encodeToString(extras, 0));
        }
        builder.setExtras(persistableBundle);
        Object[] args = {transportContext, Integer.valueOf(value), Long.valueOf(config.getScheduleDelay(transportContext.priority, nextRequestMs, i)), Long.valueOf(nextRequestMs), Integer.valueOf(i)};
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable(Logging.tag("JobInfoScheduler"), 3)) {
            String.format("Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d", args);
        }
        jobScheduler.schedule(builder.build());
    }

    /**
     * Puts each context entry into payload as a map entry and writes each secondary entry into its
     * field on payload, each value list first passed with its type to a_2.K0.
     */
    public void transferEntries() {
        Object target = payload;
        Object source = context;
        Iterator iterator = new z0_2(((ValueMap) source), 3).iterator();
        while (true) {
            EntryIterator entries = (EntryIterator) iterator;
            if (!entries.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) entries.next();
            Map map = (Map) target;
            Object key = entry.getKey();
            TypedValues typedValues = (TypedValues) entry.getValue();
            map.put(key, android.support.v4.media.session.a_2.K0(typedValues.values, typedValues.type));
        }
        Iterator fieldIterator = new z0_2(((ValueMap) secondary), 3).iterator();
        while (true) {
            EntryIterator fieldEntries = (EntryIterator) fieldIterator;
            if (!fieldEntries.hasNext()) {
                return;
            }
            Map.Entry fieldEntry = (Map.Entry) fieldEntries.next();
            Field field = (Field) fieldEntry.getKey();
            TypedValues fieldValues = (TypedValues) fieldEntry.getValue();
            FieldWriter.write(field, target, android.support.v4.media.session.a_2.K0(fieldValues.values, fieldValues.type));
        }
    }

    /**
     * Refills the list held in context with the children whose horizontal or vertical behaviour is
     * 3, then marks the container's graph dirty.
     */
    public void collectMatchConstrained(WidgetContainer container) {
        ArrayList arrayList = (ArrayList) context;
        arrayList.clear();
        int size = container.children.size();
        for (int i = 0; i < size; i++) {
            Widget widget = (Widget) container.children.get(i);
            int[] behaviors = widget.dimensionBehaviors;
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                arrayList.add(widget);
            }
        }
        container.graph.dirty = true;
    }

    /**
     * Sizes the container to i2 by i3 with its minimums cleared, restores the old minimums with a
     * negative one becoming 0, then lays out the container held in payload at optimization level
     * i.
     */
    public void setDimensionsAndLayout(WidgetContainer container, int i, int i2, int i3) {
        int i4 = container.minWidth;
        int i5 = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(i2);
        container.setHeight(i3);
        if (i4 < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = i4;
        }
        if (i5 < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = i5;
        }
        WidgetContainer target = (WidgetContainer) payload;
        target.optimizationLevel = i;
        target.layout();
    }

    /**
     * Leaves every slot null, so a caller must fill them before any method runs.
     */
    public SchedulerPermissionHelper() {}
}
