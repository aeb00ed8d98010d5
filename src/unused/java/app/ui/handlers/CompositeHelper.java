/*
 * A single class adapts many unrelated interfaces, and almost every method casts target to the one
 * type it needs: asset and provider access, future completion, WebView provider factory calls,
 * list and pager geometry, a regex cache, splash theming, credential provider lookup and request
 * dispatch. Each constructor sets kind and target together. Only get branches on kind; the other
 * methods depend on target holding the matching type and fail with ClassCastException otherwise.
 * The paging listener methods do nothing.
 */
package app.ui.handlers;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import accessibility.ViewCommand;
import app.auth.ChainedFuture;
import app.auth.TokenPair;
import app.editing.TraceMarker;
import app.tabs.FixedTabValue;
import app.tabs.OffsetTabValue;
import app.tabs.TabOffsetSource;
import app.tabs.TabValue;
import app.util.helpers.CommonHelpers;
import app.webkit.compat.MultiRoleHandler;
import app.webkit.compat.ProviderFactoryBridge;
import carousel.PageAccessibilityHelper;
import collections.ListUtils;
import common.UiHelpers;
import credentials.ProviderPlugin;
import encoding.Base64Codec;
import events.EventQueue;
import factory.ValueFactory;
import factory.ValueSource;
import headers.HeaderSet;
import inject.ValueHolder;
import lrucache.LruMap;
import metadata.StreamLoader;
import paging.PageSelectionListener;
import paging.ScrollOffsetListener;
import paging.ScrollStateListener;
import provision.ContextModule;
import provision.InstanceSupplier;
import query.QueryWrapper;
import recycler.LayoutAccessor;
import recycler.ListLayoutManager;
import recycler.ListLayoutParams;
import splash.SplashIconLoader;
import state.UiState;
import storage.EventStore;
import transport.ClientStream;
import transport.Streams;
import wrapped.Payload;
import wrapped.PayloadWrapper;

import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.recaptcha.internal.h3_2;
import com.google.common.util.concurrent.FutureCallback;
import com.galbetor.businessx.MainActivity;
import com.galbetor.businessx.login.LoginActivity;
import com.galbetor_businessx.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

/**
 * Multi-purpose adapter; {@link #kind} selects what {@link #target} holds and how shared methods behave.
 */
public class CompositeHelper
        implements FutureCallback, InstanceSupplier, PageSelectionListener,
                   ScrollStateListener, ProviderFactoryBridge, ValueFactory,
                   ScrollOffsetListener, ViewCommand, LayoutAccessor,
                   StreamLoader, QueryWrapper {

    // ctor (regex cache of the given size)
    public CompositeHelper(int size) {
        // Kind 19 backs getCompiledPattern: the cache keeps the given size and an LruMap whose
        // capacity is derived from it, and lookups read that map.
        this.kind = 19;
        h3_2 cache = new h3_2(8, false);
        cache.l = size;
        cache.m = new LruMap(cache, CommonHelpers.computeCapacity(size, 4, 3, 1));
        this.target = cache;
    }

    // ctor (Context+Uri)
    public CompositeHelper(Context context, Uri uri) {
        this.kind = 14;
        // Kind 14 backs query and close; acquiring the client may yield null, and both of those
        // methods check for it.
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public CompositeHelper(MultiRoleHandler callbackWrapper) {
        this.kind = 10;
        this.target = (zzca) callbackWrapper.target;
    }

    @Override
    public InputStream openStream(String path) {
        // Drops the first character, so "/fonts/a.ttf" opens asset "fonts/a.ttf".
        String assetName = path.substring(1);
        try {
            return ((AssetManager) target).open(assetName);
        } catch (IOException e) {
            // A missing or unreadable asset returns null instead of throwing.
            return null;
        }
    }

    @Override
    public Object create() {
        // Whatever the source creates must be a Payload, and it is wrapped on each call.
        Object value = ((ValueSource) target).create();
        return new PayloadWrapper((Payload) value);
    }

    @Override
    public void onFailure(Throwable throwable) {
        ChainedFuture future = (ChainedFuture) target;
        // Both outcomes complete the same chained future: failures as an exception, successes as a
        // TokenPair.
        future.setException(throwable);
    }

    @Override
    public void onSuccess(Object postedValue) {
        TokenPair result = (TokenPair) postedValue;
        ChainedFuture future = (ChainedFuture) target;
        future.set(result);
    }

    @Override
    public String[] getFeatureList() {
        return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        // The factory's raw results pass through UiHelpers.castTo with the boundary interface
        // class before being returned.
        return (StaticsBoundaryInterface) UiHelpers.castTo(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).getStatics());
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return (WebViewProviderBoundaryInterface) UiHelpers.castTo(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) target).createWebView(webView));
    }

    @Override
    public void onSelected(int position) {}

    @Override
    public void onStateChanged(int state) {}

    @Override
    public void onScrolled(int position, float positionOffset) {}

    public TabValue wrapIfNeeded(TabValue tab) {
        if (tab instanceof FixedTabValue) return tab;
        // Fixed tabs pass through unchanged; any other tab is wrapped with the negated offset, so
        // an offset of 12 wraps it with -12.
        return new OffsetTabValue(-((TabOffsetSource) target).offset(), tab);
    }

    @Override
    public View childAt(int position) {
        return ((ListLayoutManager) target).getChild(position);
    }

    @Override
    public int parentStart() {
        return ((ListLayoutManager) target).getStartPadding();
    }

    @Override
    public int childStart(View view) {
        // The left edge includes the decoration inset and margin: left 100, inset 4, margin 8
        // gives 88. childEnd adds the right-side values the same way.
        return view.getLeft() - ((ListLayoutParams) view.getLayoutParams()).decorInsets.left - ((ListLayoutParams) view.getLayoutParams()).leftMargin;
    }

    @Override
    public int childEnd(View view) {
        return view.getRight() + ((ListLayoutParams) view.getLayoutParams()).decorInsets.right + ((ListLayoutParams) view.getLayoutParams()).rightMargin;
    }

    @Override
    public int parentEnd() {
        // End of the usable area: a width of 1080 with 24 end padding gives 1056.
        return ((ListLayoutManager) this.target).width - ((ListLayoutManager) this.target).getEndPadding();
    }

    @Override
    public Object get() {
        // Kind 20 builds a new value from the module's context, with a fresh EventQueue and
        // UiState on each call. Any other kind opens an EventStore with the fixed name and the
        // store's version number.
        switch (kind) {
            case 20: {
                Context context = (Context) ((ContextModule) target).context;
                EventQueue eventQueue = new EventQueue();
                UiState stateHolder = new UiState();
                return new androidx.lifecycle.j_2(28, context, eventQueue, stateHolder);
            }
            default: {
                ValueHolder holder = (ValueHolder) target;
                Context context = (Context) holder.get();
                int intValue = Integer.valueOf(EventStore.version);
                return new EventStore(context, "com.google.android.datatransport.events", intValue);
            }
        }
    }

    @Override
    public void close() {
        ContentProviderClient client = (ContentProviderClient) target;
        if (client != null) {
            client.release();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient client = (ContentProviderClient) target;
        // A null client or a RemoteException both yield a null cursor. The selection is fixed to
        // "query = ?", so selectionArgs is expected to hold that one value.
        if (client == null) return null;
        try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public boolean advancePage(View view) {
        ViewPager2 pager = (ViewPager2) view;
        PageAccessibilityHelper owner = (PageAccessibilityHelper) target;
        // The next index comes from the view passed in, but the move is made on the owner's pager.
        int nextItem = pager.getCurrentItem() + 1;
        ViewPager2 vpPager = (ViewPager2) owner.viewPager;
        // The move, with smooth scrolling, is requested only when this pager condition holds; the
        // method reports true either way.
        if (vpPager.B) {
            vpPager.d(nextItem, true);
        }
        return true;
    }

    public Pattern getCompiledPattern(String regex) {
        h3_2 store = (h3_2) target;
        Pattern pattern;
        // Only the lookup is synchronized. Compiling happens outside the lock, so concurrent
        // misses for the same regex may each compile before storing.
        synchronized (store) {
            pattern = (Pattern) ((LruMap) store.m).get(regex);
        }
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            ((h3_2) target).k(regex, pattern);
        }
        return pattern;
    }

    public void applySplashTheme() {
        MainActivity activity = (MainActivity) target;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, typedValue, true);
        // The animated icon is set only when its attribute resolves.
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, typedValue, true)) {
            SplashIconLoader.setIcon(activity, typedValue.resourceId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, typedValue, true);
        // The post-splash theme is applied only if its attribute resolves to a nonzero resource
        // id.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, typedValue, true) && typedValue.resourceId != 0) {
            activity.setTheme(typedValue.resourceId);
        }
    }

    public void removeChildAt(int index) {
        RecyclerView listView = (RecyclerView) target;
        View child = listView.getChildAt(index);
        // A present child is passed to the list and has its animation cleared before the view at
        // that index is removed.
        if (child != null) {
            listView.p(child);
            child.clearAnimation();
        }
        listView.removeViewAt(index);
    }

    public ProviderPlugin findCredentialProvider() {
        try {
            Context context = (LoginActivity) target;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);

            List<String> providerClassNames = new ArrayList<>();
            ServiceInfo[] services = packageInfo.services;
            if (services != null) {
                for (ServiceInfo serviceInfo : services) {
                    if (serviceInfo.metaData == null) continue;
                    // Only services whose metadata names a provider class under the credential
                    // provider key contribute a name.
                    String className = serviceInfo.metaData.getString("androidx.credentials.CREDENTIAL_PROVIDER_KEY");
                    if (className != null) providerClassNames.add(className);
                }
            }

            // Duplicates are removed, so two services naming the same class create a single
            // instance.
            List<String> uniqueClassNames = ListUtils.distinctItems(providerClassNames);
            if (uniqueClassNames.isEmpty()) return null;

            ProviderPlugin defaultProvider = null;

            for (String className : uniqueClassNames) {
                try {
                    Class<?> clazz = Class.forName(className);
                    Constructor<?> constructor = clazz.getConstructor(Context.class);
                    Object p = constructor.newInstance(context);
                    ProviderPlugin provider = (ProviderPlugin) p;

                    // Providers that are not available on the device are skipped and do not count
                    // toward the single-provider rule.
                    if (!provider.isAvailableOnDevice()) {
                        continue;
                    }
                    // More than one available provider: none is chosen
                    if (defaultProvider != null) {
                        return null;
                    }
                    defaultProvider = provider;
                } catch (Throwable e) {
                    continue;
                }
            }
            // Returns the one available provider, or null when none is available.
            return defaultProvider;
        } catch (Throwable t) {
            // Failures outside the per-class loop are rethrown unchanged and without wrapping.
            throw sneakyThrow(t);
        }
    }

    public void dispatchRequest(HeaderSet headers, byte[] body) {
        TraceMarker.begin();
        try {
            // With fullName "svc/Get", the path is "/svc/Get"; a non-null body switches the stream
            // to GET and appends the body as Base64 after a question mark.
            String path = "/" + ((ClientStream) target).methodInfo.fullName;
            if (body != null) {
                ((ClientStream) target).useGet = true;
                path = path + "?" + Base64Codec.DEFAULT.encode(body);
            }

            // The stream is started while holding its state lock.
            synchronized (((ClientStream) target).state.lock) {
                Streams.start(((ClientStream) target).state, headers, path);
            }
        } catch (Throwable t) {
            // If the closing trace call also fails, that failure is attached as suppressed and the
            // original throwable is rethrown.
            try {
                TraceMarker.current.getClass();
            } catch (Throwable t2) {
                t.addSuppressed(t2);
            }
            throw t;
        }
        TraceMarker.current.getClass();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable is thrown unchecked; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }

}
