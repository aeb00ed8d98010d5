/*
 * Pairs two untyped slots, first and second, with an int kind, and lets each constructor fill the
 * slots for one role: a Cronet builder delegate, view-holder flag bookkeeping, an int slot array
 * with positioned items, request setup, bottom-sheet inset handling, backend factory lookup, span
 * handling and others. Methods cast the slots to the types their role expects, so a method called
 * on a holder built for another role can fail with ClassCastException. Only get() and toString()
 * branch on kind; every other method relies on the caller using the holder for its role. Some
 * methods, such as createBackendFactory and handleSpan, fill a slot lazily on first use and reuse
 * it afterwards.
 */
package app.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.f1_2;

import app.auth.CallbackBridge;
import app.auth.DispatchTask;

import app.editing.EditorHelper;

import app.error.CodedException;
import app.error.ProviderScanner;
import app.error.ResourceKey;

import app.genericdata.StreamWritable;

import app.net.CronetBuilderConfig;
import app.net.CronetProviderLoader;
import app.net.VersionTag;

import app.tabs.TabIndicatorHelper;

import app.ui.handlers.CompositeHelper;

import binding.ContextBinding;

import clock.WallClock;

import collection.FlagMap;
import collection.SparseTable;
import collection.TableSentinel;

import common.ListenerHolder;
import common.Logger;

import defaults.DefaultValues;

import emoji.SpanFlags;
import emoji.SpanProvider;
import emoji.SpanWrapper;
import emoji.SpannableHolder;

import errors.Failures;

import executors.Executor2;

import graphics.InsetRect;

import helpers.MessageHelper;

import http.GzipSink;
import http.RequestBuilder;
import http.RequestParams;
import http.RequestSink;
import http.ResponseHandler;
import http.ResponseMode;

import inject.ValueSource;

import input.InputContentInfoCompat;

import items.Item;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

import keys.KeyResolver;
import keys.ResolverSource;

import layout.PaddingSnapshot;

import merge.Mergeable;

import options.ResolverOptions;

import org.json.JSONObject;

import query.ArgumentTarget;
import query.Callbacks;

import recycler.BaseViewHolder;
import recycler.FlagEntry;
import recycler.FlagPair;
import recycler.IndexedItem;
import recycler.LayoutAccessor;
import recycler.ScrollBounds;

import registry.RegistryState;

import runnables.CodeTask;

import scheduling.EventStore;
import scheduling.SchedulerConfig;
import scheduling.TaskScheduler;

import solver.TextUtil;
import solver.Variable;

import sorting.IndexedComparator;

import textinput.ChangeWatcherRegistry;
import textinput.EditableState;
import textinput.TextWatcherAdapter;

import tracing.TraceSections;

import viewcompat.BoundsCompat;
import viewcompat.InsetsCompat;
import viewcompat.InsetsCompatResult;
import viewcompat.InsetsListener;

public class TypedHolder implements RequestSink, Mergeable, StreamWritable, SpanProvider, Callbacks, InsetsListener {
    /**
     * Tag set by each constructor; get() and toString() are the only members that read it.
     */
    public int kind;
	public Object first;
    public Object second;

	/**
	 * Generic constructor storing the tag and both slots exactly as given, with no checks.
	 */
	public TypedHolder(int i, Object firstValue, Object secondValue) 
    {
        kind = i;
        first = firstValue;
        second = secondValue;
    }
	
	/**
	 * Chooses the first enabled Cronet provider after sorting, creates its builder delegate and
	 * passes the attempt's outcome, duration and versions to the provider loader, all inside a
	 * trace section; on success it ends in the same state as the delegate constructor.
	 */
	public TypedHolder(Application application) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        kind = 20;
        // The section opened here is closed on both paths: in the catch before rethrowing, where a
        // failing endSection is attached to the original throwable as suppressed, and after the
        // try on success.
        TraceSections.begin("CronetEngine#createBuilderDelegate");
        android.support.v4.media.session.a_2 delegate;
        try 
        {
            long j = SystemClock.uptimeMillis();
            // new ArrayList copies the scanned providers, so the filtering below removes entries
            // from this copy.
            ArrayList providers = new ArrayList(ProviderScanner.getProviders(application));
			disableUnavailableProviders(providers);
            // Index 0 is the first provider after the sort; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            ResourceKey std = (ResourceKey) providers.get(0);
            CronetProviderLoader loader = CronetProviderLoader.create(application, std.providerType);
            CronetBuilderConfig inf = new CronetBuilderConfig();
            try 
            {
				// succeeded starts as FALSE and becomes TRUE only as the last step of the try, so
				// the record written in finally shows failure whenever an earlier step throws.
				inf.succeeded = Boolean.FALSE;
				inf.source = 1;
                inf.providerType = std.providerType;
                inf.uid = android.os.Process.myUid();
                inf.apiVersion = new VersionTag("143.0.7445.0");
                if (Log.isLoggable("CronetEngine.Builder", 3)) {
                    String.format("Using '%s' provider for creating CronetEngine.Builder.", std.provider);
                }
                delegate = (android.support.v4.media.session.a_2) std.provider.createBuilder().delegate;
                String version = null;
                try 
                {
                    java.lang.reflect.Method method = null;
                    try 
                    {
                        // The version class is looked up through the class loader that loaded the
                        // delegate; a missing class or method leaves version null and implVersion
                        // unset, while a failing invoke becomes a RuntimeException.
                        method = delegate.getClass().getClassLoader().loadClass("org.chromium.net.impl.ImplVersion").getMethod("getCronetVersion", new Class[0]);
                    } 
                    catch (ClassNotFoundException | NoSuchMethodException unused) {}
                    if (method != null) 
                    {
                        version = (String) method.invoke((Object) null, new Object[0]);
                    }
                } 
                catch (ReflectiveOperationException e) 
                {
                    throw new RuntimeException("Failed to retrieve Cronet impl version", e);
                }
                if (version != null) 
                {
                    inf.implVersion = new VersionTag(version);
                }
                inf.builderInfo = delegate.S();
                inf.succeeded = Boolean.TRUE;
            } 
            finally 
            {
                // Uptime milliseconds truncated to int: a start at 1000 and an end at 1042 records
                // 42. record runs even when the try throws, so failed attempts reach the loader
                // too.
                inf.durationMs = (int) (SystemClock.uptimeMillis() - j);
                loader.record(inf);
            }
        } 
        catch (Throwable th) {
            try 
            {
                Trace.endSection();
            } 
            catch (Throwable th2) 
            {
                th.addSuppressed(th2);
            }
            throw th;
        }
        Trace.endSection();
        // Same layout as the delegate constructor: build() later reads first as an ArrayList and
        // second as the delegate.
        first = new ArrayList();
        second = delegate;
    }
    
    public TypedHolder(Context context) 
    {
        // second starts null to mark the backend map as not yet built; createBackendFactory fills
        // it on its first call.
        kind = 11;
        second = null;
        first = context;
    }

    /**
     * Wraps an existing builder delegate together with the empty list that build() checks.
     */
    public TypedHolder(android.support.v4.media.session.a_2 a) {
        kind = 20;
        first = new ArrayList();
        second = a;
    }

    /**
     * Leaves first null; ensureSize and handleSpan both treat a null first as not yet allocated.
     */
    public TypedHolder(Object value, int i) {
        kind = i;
        second = value;
    }

    public TypedHolder(StreamWritable streamwritable, TabIndicatorHelper tabindicatorhelper) {
        kind = 13;
        first = streamwritable;
        // getClass dereferences the helper, so a null helper throws NullPointerException here
        // instead of later in writeTo.
        tabindicatorhelper.getClass();
        second = tabindicatorhelper;
    }

    public TypedHolder(List list) {
        kind = 27;
        first = list;
    }
    
    /**
     * Keeps the lower and upper bounds that toString prints for kind 9.
     */
    public TypedHolder(WindowInsetsAnimation.Bounds bounds) 
    {
        kind = 9;
        first = BoundsCompat.getLowerBound(bounds);
        second = BoundsCompat.getUpperBound(bounds);
    }
    
    public TypedHolder(LayoutAccessor accessor) {
        kind = 5;
        first = accessor;
        // One ScrollBounds per holder, overwritten by every findViewInBounds and isMovable call,
        // so its fields only hold the last checked child.
        ScrollBounds scrollbounds = new ScrollBounds();
        scrollbounds.flags = 0;
        second = scrollbounds;
    }

    public TypedHolder(EditText edittext) 
    {
        kind = 24;
        first = edittext;
        // The watcher is added to the EditText before its editable factory is replaced by the
        // shared static registry below.
        TextWatcherAdapter textwatcheradapter = new TextWatcherAdapter(edittext);
        second = textwatcheradapter;
        edittext.addTextChangedListener(textwatcheradapter);
        ChangeWatcherRegistry changewatcherregistry;
        // Double-checked creation: the lock is taken only while the instance is missing, and the
        // second null test inside it keeps two threads from both creating one.
        if (ChangeWatcherRegistry.instance == null) 
        {
            Object obj = ChangeWatcherRegistry.lock;
            synchronized (obj) 
            {
                if (ChangeWatcherRegistry.instance == null) 
                {
                    changewatcherregistry = new ChangeWatcherRegistry();
                    try {
                        // A failed class lookup is swallowed, so the registry is still published,
                        // with watcherClass left as it was.
                        ChangeWatcherRegistry.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, ChangeWatcherRegistry.class.getClassLoader());
                    } catch (Throwable unused) {}
                    ChangeWatcherRegistry.instance = changewatcherregistry;
                }
            }
        }
        edittext.setEditableFactory(ChangeWatcherRegistry.instance);
    }

    public TypedHolder(KeyResolver a) {
        kind = 18;
        // Map filled by register, keyed by what the resolver computes for each item.
        first = new ConcurrentHashMap();
        second = a;
    }
    
    public TypedHolder(TypedHolder other) {
        kind = 26;
        // The EditableState reference is shared with the source holder while the set is copied, so
        // changing one holder's set leaves the other's alone; other.second must be a Collection.
        first = (EditableState) other.first;
        second = new HashSet((Collection) other.second);
    }

    public TypedHolder(ResolverSource source, CompositeHelper helper, ResolverOptions options) {
        kind = 19;
        // The registry state gets its own kind-17 holder, which in turn builds two nested holders,
        // plus a fresh concurrent cache.
        TypedHolder holder = new TypedHolder(17);
        RegistryState state = new RegistryState();
        state.helper = helper;
        state.options = options;
        state.holder = holder;
        state.cache = new ConcurrentHashMap();
        this.first = source;
        this.second = state;
    }

    public TypedHolder(int i) {
        this.kind = i;
        // Each case prepares the slots the role tagged by i expects; any tag not listed gets two
        // AtomicLong counters.
        switch(i) {
            case 3: {
                // Two sparse int maps; clearAll empties only the first.
                this.first = new SparseIntArray();
                this.second = new SparseIntArray();
                return;
            }
            case 4: {
                // Kind 4 leaves both slots null.
                return;
            }
            case 6: {
                // Per-holder flag entries and a sparse table, used together by addPostInfo,
                // takeFlags, clearPreFlag and removeItem.
                this.first = new FlagMap(0);
                this.second = new SparseTable();
                return;
            }
            case 10: {
                // Both are per-thread lookups, so the holder captures the constructing thread's
                // Choreographer and Looper; on a thread without a Looper,
                // Choreographer.getInstance throws IllegalStateException.
                Choreographer choreographer = Choreographer.getInstance();
                Looper looper = Looper.myLooper();
                this.first = choreographer;
                this.second = looper;
                return;
            }
            case 17: {
                this.first = new TypedHolder(new EditorHelper(28));
                this.second = new TypedHolder(new TabIndicatorHelper(28));
                return;
            }
            case 25: {
            	this.second = new HashSet();
            	this.first = DefaultValues.value;
            	return;
            }
            default: {
                this.first = new AtomicLong();
                this.second = new AtomicLong();
            }
        }
    }
	
	// Drops disabled providers and sorts the rest; reports when none is left.
	public static void disableUnavailableProviders(ArrayList providers) 
    {
        // An empty input gets one report, a list emptied by filtering gets another, and only a
        // non-empty surviving list is sorted.
        if (!providers.isEmpty()) 
        {
            Iterator iterator = providers.iterator();
            while (iterator.hasNext()) 
            {
                if (!((ResourceKey) iterator.next()).provider.isEnabled()) 
                {
                    // Iterator.remove deletes in place without the ConcurrentModificationException
                    // a list remove inside this loop would raise.
                    iterator.remove();
                }
            }
            if (!providers.isEmpty()) 
            {
                Collections.sort(providers, new IndexedComparator(3));
            } 
            else 
            {
                com.google.firebase.database.collection.a_2.g("All available Cronet providers are disabled. A provider should be enabled before it can be used.");
            }
        } 
        else 
        {
            com.google.firebase.database.collection.a_2.g("Unable to find any Cronet provider. Have you included all necessary jars?");
        }
    }
	
	/**
	 * Counts how often a counter stepping i times reaches j, resetting it each time; for positive
	 * j, k stays within 0 to j - 1, the final test never adds, and the result equals i / j. Traced
	 * with i = 5, j = 2: k goes 1, 0, 1, 0, 1, i1 ends at 2, and 1 + 1 > 2 is false, so 2 is
	 * returned. With j = 0 the k > j branch counts every step and the final test adds one, so i =
	 * 3 gives 4.
	 */
	public static int countWraps(int i, int j) 
    {
        int k = 0;
        int i1 = 0;
        for (int j1 = 0; j1 < i; j1++) 
        {
            k++;
            if (k == j) 
            {
                i1++;
                k = 0;
            } 
            else if (k > j) 
            {
                i1++;
                k = 1;
            }
        }
        return k + 1 > j ? i1 + 1 : i1;
    }
	
	@Override
	public String getQuery() 
    {
    	// first must be a String or null here.
    	return (String) first;
    }
    
    @Override
    public boolean handleSpan(CharSequence charsequence, int i, int j, SpanFlags spanflags) 
    {
        // A span whose state has bit 4 set is accepted without being applied; every path returns
        // true.
        int i1 = spanflags.state;
        if ((i1 & 4) > 0) 
        {
            return true;
        }
        // The wrapper is created at the first applied span: text that is already Spannable is
        // wrapped directly, other text is copied into a SpannableString, and later spans go onto
        // the same wrapper.
        if (getResult() == null) 
        {
        	first = new SpannableHolder(charsequence instanceof Spannable ? (Spannable) charsequence : new SpannableString(charsequence));
        }
        ((EditorHelper) second).getClass();
        SpanWrapper spanwrapper = new SpanWrapper(spanflags);
        ((SpannableHolder) getResult()).setSpan(spanwrapper, i, j, 33);
        return true;
    }
    
    /**
     * An item whose key is already present replaces the earlier one; the concurrent map rejects
     * null keys and values with NullPointerException.
     */
    public void register(Item i) 
    {
        ((ConcurrentHashMap) first).put(((KeyResolver) second).keyOf(i), i);
    }
    
    public void addPostInfo(BaseViewHolder holder, FlagPair flagpair) 
    {
        // Entries come from a pool and are created only at the first info for a holder; bit 8
        // marks post info as present until takeFlags(holder, 8) returns and clears it.
        FlagEntry entry = (FlagEntry)((FlagMap)first).get(((Object)holder));
        if(entry == null) {
            entry = FlagEntry.obtain();
            ((FlagMap)first).put(((Object)holder), entry);
        }

        entry.postInfo = flagpair;
        entry.flags |= 8;
    }
    
    @Override  
    public void bindTo(ArgumentTarget target) 
    {
        // second must hold the argument array.
        MessageHelper.bindArgs(target, (Object[]) second);
    }

    @Override
    public Object get() {
        // Kind 12 builds a ContextBinding from the content info's context and the helper's value;
        // every other kind builds a new TaskScheduler on each call, with a fresh clock and
        // EditableState and the event store read from the source in first.
        switch(this.kind) {
            case 12: {
            	Context context = (Context) ((InputContentInfoCompat)(this.first)).context;
            	androidx.lifecycle.j_2 lifecycle = (androidx.lifecycle.j_2) ((CompositeHelper) this.second).get();
            	return new ContextBinding(context, lifecycle);
            }
            default: {
            	WallClock clock = new WallClock();
            	EditableState state = new EditableState();
            	Object stored = ((ValueSource) this.first).get();
            	ValueSource source = (ValueSource) this.second;
            	EventStore store = (EventStore) stored;
            	SchedulerConfig config = SchedulerConfig.DEFAULT;
            	return new TaskScheduler(clock, state, config, store, source);  
            }
        }
    }

    @Override
    public Object getResult() {
    	// first is either null, before the first handled span, or the SpannableHolder created by
    	// handleSpan.
    	return (SpannableHolder) first;
    }
        
    /**
     * Uses the delegate in second. A missing version class or method skips the API-level call, but
     * a ReflectiveOperationException logs a warning and returns null. With first empty, as both
     * delegate constructors leave it, no JSON is built and the result comes straight from the
     * delegate's c().
     */
    public CodedException build() 
    {
        JSONObject jSONObject = null;
        android.support.v4.media.session.a_2 delegate = (android.support.v4.media.session.a_2) second;
        try {
            Method apiLevelMethod = null;
            try {
                apiLevelMethod = delegate.getClass().getClassLoader().loadClass("org.chromium.net.impl.ImplVersion").getMethod("getApiLevel", new Class[0]);
            } catch (ClassNotFoundException | NoSuchMethodException unused) {
            }
            if (apiLevelMethod != null) {
                ((Integer) apiLevelMethod.invoke(null, new Object[0])).intValue();
            }
        } catch (ReflectiveOperationException e) {
            Logger.warn("Failed to retrieve Cronet impl API level", e);
            return null;
        }
        if (!((ArrayList) first).isEmpty()) 
        {
            jSONObject = new JSONObject();
            Iterator it = ((ArrayList) first).iterator();
            if (it.hasNext()) {
                throw f1_2.g(it);
            }
        }
        if (jSONObject != null) 
        {
            delegate.G0(jSONObject.toString());
        }
        return delegate.c();
    }
    
    @Override  
    public void initialize(RequestBuilder requestbuilder) throws IOException 
    {
        ((RequestSink) first).initialize(requestbuilder);
        // The wrapped sink runs first and this holder's content type is applied after it.
        String contenttype = (String) second;
        requestbuilder.headers.setContentType(contenttype);
    }
    
    /**
     * A null cache mode or handler keeps what the builder set from the params; the sink in second
     * is optional and runs before the URL is set.
     */
    public RequestBuilder newRequest(String url, ResponseMode cachemode, ResponseHandler responsehandler) throws IOException 
    {
        RequestBuilder rb = new RequestBuilder(((RequestParams) first));
        if(cachemode != null) 
        {
            rb.responseMode = cachemode;
        }

        RequestSink sink = (RequestSink) second;
        if(sink != null) 
        {
            sink.initialize(rb);
        }
        rb.setUrl(url);
        if(responsehandler != null) 
        {
            rb.responseHandler = responsehandler;
        }
        return rb;
    }
    
    @Override
    public InsetsCompatResult onApplyInsets(View view, InsetsCompatResult insetscompatresult) 
    {
        // New padding is computed from the saved start, end and bottom values rather than the
        // current padding, so repeated inset passes do not add insets twice.
        CallbackBridge callbackbridge = (CallbackBridge) first;
        PaddingSnapshot paddingsnapshot = (PaddingSnapshot) second;
        int j = paddingsnapshot.start;
        int k = paddingsnapshot.end;
        int l = paddingsnapshot.bottom;
        InsetsCompat insetscompat = insetscompatresult.impl;
        InsetRect systemBars = insetscompat.getInsets(519);
        InsetRect paddingsInset = insetscompat.getInsets(32);
        BottomSheetBehavior bottomsheetbehavior = (BottomSheetBehavior) callbackbridge.target;
        bottomsheetbehavior.x = systemBars.top;
        // Layout direction 1 is right-to-left, where start and end swap sides: the left padding
        // then uses the saved end value.
        int i1 = view.getLayoutDirection() == 1 ? 1 : 0;
        int bottom = view.getPaddingBottom();
        int curleft = view.getPaddingLeft();
        int curright = view.getPaddingRight();
        // With p set, the bottom inset is also stored in w and the bottom padding becomes that
        // inset plus the saved bottom, for example 48 + 8 = 56.
        if (bottomsheetbehavior.p) {
            bottom = (bottomsheetbehavior.w = insetscompatresult.getBottomInset()) + l;
        }
        // Left-to-right with saved start 16 and an inset left of 24 gives a left padding of 40.
        if (bottomsheetbehavior.q) {
            curleft = (i1 != 0 ? k : j) + systemBars.left;
        }
        if (bottomsheetbehavior.r) {
            curright = (i1 == 0 ? k : j) + systemBars.right;
        }
        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean flag = false;
        // Margins are written only when they differ, and setLayoutParams, which requests a new
        // layout, runs only if one of them changed.
        if (bottomsheetbehavior.t && marginlayoutparams.leftMargin != systemBars.left) {
            marginlayoutparams.leftMargin = systemBars.left;
            flag = true;
        }
        if (bottomsheetbehavior.u && marginlayoutparams.rightMargin != systemBars.right) {
            marginlayoutparams.rightMargin = systemBars.right;
            flag = true;
        }
        if (bottomsheetbehavior.v && marginlayoutparams.topMargin != systemBars.top) {
            marginlayoutparams.topMargin = systemBars.top;
            flag = true;
        }
        if (flag) {
            view.setLayoutParams(marginlayoutparams);
        }
        // Padding is always reapplied, keeping the current top.
        view.setPadding(curleft, view.getPaddingTop(), curright, bottom);
        if (callbackbridge.finished) {
            bottomsheetbehavior.n = paddingsInset.bottom;
        }
        // S() runs when p is set or the bridge is finished; the same insets object is returned to
        // the caller.
        if (bottomsheetbehavior.p || callbackbridge.finished) {
            bottomsheetbehavior.S();
        }
        return insetscompatresult;
    }
    
    public void reset() {
        // Marks every slot empty with -1 and drops the item list in second; the array keeps its
        // length.
        int[] array = (int[]) first;
        if (array != null) {
            Arrays.fill(array, -1);
        }
        this.second = null;
    }

    /**
     * Grows the slot array so index becomes a valid position and fills the new slots with -1. A
     * null array gets max(index, 10) + 1 slots, so index 3 yields 11; an existing array doubles
     * until it is longer than index, so length 11 with index 30 becomes 44, with slots 11 to 43
     * set to -1.
     */
    public void ensureSize(int index) {
        int[] current = (int[]) first;
        if (current == null) {
            int[] created = new int[Math.max(index, 10) + 1];
            this.first = created;
            Arrays.fill(created, -1);
        } else if (index >= current.length) {
            int length = current.length;
            while (length <= index) {
                length *= 2;
            }
            int[] grown = new int[length];
            System.arraycopy(current, 0, grown, 0, current.length);
            this.first = grown;
            int[] resized = (int[]) first;
            Arrays.fill(resized, current.length, resized.length, -1);
        }
    }
    
    /**
     * Walks child indices from i toward j, excluding j, stepping up or down as needed. A child
     * matching flag1 is returned at once; otherwise the last child matching flag2 is kept and
     * returned, or null. A zero flag skips its test, and i equal to j checks no child.
     */
    public View findViewInBounds(int i, int j, int flag1, int flag2) 
    {
        LayoutAccessor pm = (LayoutAccessor) first;
        ScrollBounds in = (ScrollBounds) second;
        int k = pm.getParentStart();
        int l = pm.getParentEnd();
    
        View view = null;
        while (i != j) 
        {
            View child = pm.getChildAt(i);
            int m = pm.getChildStart(child);
            int end = pm.getChildEnd(child);
            // The shared bounds object is refilled for each child before matches() reads it.
            in.parentStart = k;
            in.parentEnd = l;
            in.childStart = m;
            in.childEnd = end;
            if (flag1 != 0) 
            {
                in.flags = flag1;
                if (in.matches()) 
                {
                    return child;
                }
            }
            if (flag2 != 0) 
            {
                in.flags = flag2;
                if (in.matches()) 
                {
                    view = child;
                }
            }
            i = j > i ? i + 1 : i - 1;
        }
        return view;
    }
    
    /**
     * Maps a backend name to a factory class from the metadata of the TransportBackendDiscovery
     * service, building the map once and caching it in second; later calls only look it up and
     * instantiate.
     */
    public CctBackendFactory createBackendFactory(String s) 
    {
        if (((Map) this.second) == null) 
        {
            Context context = (Context) first;
            BaseBundle metaData;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    metaData = serviceInfo != null ? serviceInfo.metaData : null;
                } else {
                    metaData = null;
                }
            } catch (PackageManager.NameNotFoundException unused) {
                metaData = null;
            }
            if (metaData == null) 
            {
                // Missing metadata, package manager or service caches the empty map, so every
                // later call returns null without querying again.
                this.second = Collections.EMPTY_MAP;
            } 
            else 
            {
                HashMap hashMap = new HashMap();
                for (String str2 : metaData.keySet()) 
                {
                    Object obj = metaData.get(str2);
                    // Only String values under keys starting with backend: count; the key minus
                    // that 8-character prefix is the class name. A value such as "a, b," splits
                    // into a, b and an empty piece, which is skipped. A name listed under two keys
                    // keeps whichever key is visited last.
                    if ((obj instanceof String) && str2.startsWith("backend:")) 
                    {
                        for (String str3 : ((String) obj).split(",", -1)) 
                        {
                            String trim = str3.trim();
                            if (!trim.isEmpty()) 
                            {
                                hashMap.put(trim, str2.substring(8));
                            }
                        }
                    }
                }
                this.second = hashMap;
            }
        }
        String str4 = (String) ((Map) this.second).get(s);
        if (str4 == null) 
        {
            return null;
        }
        try {
            // The named class must subclass CctBackendFactory, or asSubclass throws
            // ClassCastException, which is not caught here; it also needs a no-argument
            // constructor.
            return Class.forName(str4).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException unused2) {
            new StringBuilder("Class ").append(str4).append(" is not found.");
        } catch (IllegalAccessException unused3) 
        {
            new StringBuilder("Could not instantiate ").append(str4).append(".");
        } catch (InstantiationException unused4) 
        {
            new StringBuilder("Could not instantiate ").append(str4).append(".");
        } catch (NoSuchMethodException unused5) 
        {
            "Could not instantiate ".concat(str4);
        } catch (InvocationTargetException unused6) 
        {
            "Could not instantiate ".concat(str4);
        }
        // Each reflection failure listed above ends here with null.
        return null;
    }
    
    public void clearAll() {
        ((SparseIntArray) this.first).clear();
    }

    /**
     * Tests one view against the parent bounds with a fixed flag set, overwriting the shared
     * ScrollBounds just as findViewInBounds does.
     */
    public boolean isMovable(View view) 
    {
        LayoutAccessor pm2 = (LayoutAccessor) first;
        ScrollBounds in2 = (ScrollBounds) second;
        int parentStart = pm2.getParentStart();
        int parentEnd = pm2.getParentEnd();
        int start = pm2.getChildStart(view);
        int end = pm2.getChildEnd(view);
        in2.parentStart = parentStart;
        in2.parentEnd = parentEnd;
        in2.childStart = start;
        in2.childEnd = end;
        in2.flags = 24579;
        return in2.matches();
    }
    
    @Override  
    public String toString() {
        // Kind 9 prints both bounds, kind 28 prints the variable's first nine strengths followed
        // by the variable, and every other kind uses Object.toString.
        switch(this.kind) {
            case 9: {
                return "Bounds{lower=" + this.first + " upper=" + this.second + "}";
            }
            case 28: {
                String text = "[ ";
                if((((Variable)this.first)) != null) {
                    // Strengths are read only when first is non-null, and the array must hold at
                    // least nine entries.
                    for(int index = 0; index < 9; index++) {
                    	text = (TextUtil.builderOf(text)).append(((Variable)this.first).strengths[index]).append(" ").toString();
                    }
                }

                return (TextUtil.join(text, "] ")).append(((Variable)this.first)).toString();
            }
        }

        return super.toString();
    }

    /**
     * Takes the pre (4) or post (8) info for a holder and clears its bit; a missing entry or an
     * unset bit returns null. With flags 12, taking 8 leaves 4 and returns postInfo; taking 4 next
     * leaves 0, so the entry is removed and recycled.
     */
    public FlagPair takeFlags(BaseViewHolder holder, int i) {
        FlagMap map = (FlagMap) first;
        int index = map.indexOfKey(holder);
        if(index >= 0) {
            FlagEntry entry = (FlagEntry) map.valueAt(index);
            if(entry != null) {
                int flags = entry.flags;
                if((flags & i) != 0) {
                    int remaining = entry.flags = flags & ~i;
                    FlagPair info;
                    if(i == 4) {
                        info = entry.preInfo;
                    }
                    else {
                        if(i != 8) {
                            Failures.report("Must provide flag PRE or POST");
                            return null;
                        }
                        info = entry.postInfo;
                    }

                    // Recycle the entry once neither pre nor post info is left.
                    if((remaining & 12) == 0) {
                        map.removeAt(index);
                        entry.flags = 0;
                        entry.preInfo = null;
                        entry.postInfo = null;
                        FlagEntry.pool.release(entry);
                    }
                    return info;
                }
            }
        }
        return null;
    }
   
    @Override 
    public void writeTo(OutputStream outputstream) throws IOException 
    {
        // Data flows content, then GZIPOutputStream, then GzipSink, then the given stream; closing
        // the gzip stream writes the gzip trailer, without which the output is incomplete.
        TabIndicatorHelper helper = (TabIndicatorHelper) second;
        StreamWritable content = (StreamWritable) first;
        helper.getClass();
        GzipSink sink = new GzipSink(outputstream);
        OutputStream gzipStream = new GZIPOutputStream(sink);
        content.writeTo(gzipStream);
        gzipStream.close();
    }
    
    public void clearPreFlag(BaseViewHolder holder) {
        FlagEntry entry = (FlagEntry)((FlagMap)first).get(((Object)holder));
        if(entry == null) {
            return;
        }

        // -2 is ~1, so only the lowest bit is cleared; bits 4 and 8 stay, and the entry is kept
        // even if its flags reach zero.
        entry.flags &= -2;
    }

    /**
     * Drops the holder from both structures: its table slot is only marked deleted, while its flag
     * entry is removed and recycled.
     */
    public void removeItem(BaseViewHolder holder)
    {
        SparseTable table = (SparseTable) second;
        // Mark the holder's slot as deleted, searching from the end.
        int i = table.size() - 1;
        while (i >= 0) {
            if (holder != table.valueAt(i)) {
                i--;
                continue;
            }
            Object[] values = table.values;
            Object value = values[i];
            Object deleted = TableSentinel.DELETED;
            // A slot already deleted is left alone; otherwise it gets the sentinel and the table's
            // garbage flag is set. Only the first match from the end is marked, since the loop
            // breaks after it.
            if (value != deleted) {
                values[i] = deleted;
                table.garbage = true;
            }
            break;
        }
        // A holder with no flag entry returns null here and needs no recycling.
        FlagEntry entry = (FlagEntry)((FlagMap)first).remove(((Object)holder));
        if(entry != null) {
            entry.flags = 0;
            entry.preInfo = null;
            entry.postInfo = null;
            FlagEntry.pool.release(entry);
        }
    }
    
    /**
     * Removes j slots starting at i: later slots move down by j, the freed tail gets -1, items
     * inside the range are dropped and items beyond it move down by j. With i = 2 and j = 3, slot
     * 5 moves to 2, an item at 7 moves to 4, and items at 2 to 4 are removed. Nothing happens if
     * the array is null or i is past its end.
     */
    public void shiftRangeBackward(int i, int j) 
    {
        int[] array = (int[]) first;
        if (array != null && i < array.length) 
        {
            // Makes the array longer than i + j so the copy's source start and length are valid.
            ensureSize(i + j);
            System.arraycopy((int[]) first, i + j, (int[]) first, i, ((int[]) first).length - i - j);
            int[] resized = (int[]) first;
            Arrays.fill(resized, resized.length - j, resized.length, -1);
            List items = (ArrayList) second;
            if (items != null) 
            {
                // Walking from the end keeps the remaining indices valid while items are removed.
                for (int k = items.size() - 1; k >= 0; k--) 
                {
                    IndexedItem item = (IndexedItem) ((ArrayList) second).get(k);
                    int l = item.position;
                    if (l >= i) 
                    {
                        if (l < i + j) 
                        {
                            ((ArrayList) second).remove(k);
                        } 
                        else 
                        {
                            item.position = l - j;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Stores the requested padding in the card's n rect and passes it, plus the sides of its m
     * rect, to CardView.a; left 8 with m.left 4 gives 12.
     */
    public void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardview = (CardView)this.second;
        cardview.n.set(left, top, right, bottom);
        Rect rect = cardview.m;
        CardView.a(cardview, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom);
    }
    
    /**
     * Opens j empty slots at i: slots from i move up by j, those pushed past the end are dropped,
     * the gap becomes -1, and items at or after i move up by j. With i = 2 and j = 3, slot 2 moves
     * to 5 and slots 2 to 4 become -1.
     */
    public void shiftRangeForward(int i, int j) 
    {
        int[] array = (int[]) first;
        if (array != null && i < array.length) 
        {
            ensureSize(i + j);
            // System.arraycopy copies overlapping ranges as if through a temporary array, so the
            // upward move does not overwrite values before reading them.
            System.arraycopy((int[]) first, i, (int[]) first, i + j, ((int[]) first).length - i - j);
            Arrays.fill((int[]) first, i, i + j, -1);
            List items = (ArrayList) second;
            if (items != null) 
            {
                for (int k = items.size() - 1; k >= 0; k--) 
                {
                    IndexedItem item = (IndexedItem) ((ArrayList) second).get(k);
                    if (item.position >= i) 
                    {
                        item.position += j;
                    }
                }
            }
        }
    }
    
    /**
     * Both tasks run on the executor in second and carry the listener holder from first.
     */
    public void dispatchResult(IndexedClickListener iclicklistener) 
    {
        Executor2 executor2 = (Executor2) second;
        ListenerHolder listenerholder = (ListenerHolder) first;
        int i = iclicklistener.result;
        // Result 0 sends the typeface through a DispatchTask; any other value sends the code
        // itself through a CodeTask.
        if (i == 0) {
            Typeface typeface = iclicklistener.typeface;
            executor2.execute(new DispatchTask(listenerholder, typeface, 22, false));
            return;
        }
        executor2.execute(new CodeTask(i, 3, listenerholder));
    }
}
