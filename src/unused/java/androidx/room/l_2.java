/*
 * Two untyped slots, l and m, and a kind code k are reused for many unrelated jobs, so each
 * constructor decides what the slots hold and which methods make sense afterwards. In the billing
 * role, l holds a zzkg config and m holds a CallbackBridge, and every logging method sends its
 * built entry through that bridge. In the frame-logging role, l holds a Logger and m holds a
 * Level. In the keyset role, l holds a list of xc entries that C builds from a proto, s writes
 * back to a proto, and toString summarises. Other constructors set up roles for stream encryption,
 * EC private-key checks, action-mode callbacks, constraint XML parsing, attribute building and
 * header editing. A method called on the wrong kind fails at its cast with ClassCastException.
 */
package androidx.room;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.util.Xml;
import android.view.ActionMode;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

import actionmode.ModeHandle;
import actionmode.ModeWrapper;

import androidx.work.impl.WorkDatabase_Impl;

import backend.Destinations;

import billing.ClientImpl;
import billing.EventLogger;
import billing.ListUtils;
import billing.ResultInfo;
import billing.ResultInfos;
import billing.SetupListener;

import app.auth.CallbackBridge;
import app.auth.DispatchTask;

import buffers.ByteBlock;
import buffers.DataBuffer;
import buffers.Failures;

import checks.Bounds;

import codes.StreamErrorCode;

import collect.ByteArrays;
import collect.EmptyItems;
import collect.ItemLists;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjj;
import com.google.android.gms.internal.play_billing.zzjl;
import com.google.android.gms.internal.play_billing.zzjp;
import com.google.android.gms.internal.play_billing.zzjq;
import com.google.android.gms.internal.play_billing.zzju;
import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzka;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzkg;
import com.google.android.gms.internal.play_billing.zzko;
import com.google.android.gms.internal.play_billing.zzku;
import com.google.android.gms.internal.play_billing.zzkw;
import com.google.android.gms.internal.play_billing.zzld;
import com.google.android.gms.internal.play_billing.zzlg;
import com.google.android.gms.internal.play_billing.zzp;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.internal.cd;
import com.google.android.recaptcha.internal.dd;
import com.google.android.recaptcha.internal.de;
import com.google.android.recaptcha.internal.e1_2;
import com.google.android.recaptcha.internal.gf;
import com.google.android.recaptcha.internal.hg;
import com.google.android.recaptcha.internal.jd;
import com.google.android.recaptcha.internal.jf;
import com.google.android.recaptcha.internal.kd;
import com.google.android.recaptcha.internal.ke;
import com.google.android.recaptcha.internal.kg;
import com.google.android.recaptcha.internal.l2_2;
import com.google.android.recaptcha.internal.le;
import com.google.android.recaptcha.internal.lg;
import com.google.android.recaptcha.internal.me;
import com.google.android.recaptcha.internal.ne;
import com.google.android.recaptcha.internal.o0_2;
import com.google.android.recaptcha.internal.oe;
import com.google.android.recaptcha.internal.of;
import com.google.android.recaptcha.internal.pf;
import com.google.android.recaptcha.internal.se;
import com.google.android.recaptcha.internal.sf;
import com.google.android.recaptcha.internal.tf;
import com.google.android.recaptcha.internal.ud;
import com.google.android.recaptcha.internal.ue;
import com.google.android.recaptcha.internal.wc;
import com.google.android.recaptcha.internal.xa;
import com.google.android.recaptcha.internal.xc;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.f1_2;
import com.google.common.util.concurrent.r0_2;

import constraint.ConstraintEntry;
import constraint.ConstraintGroup;
import constraint.CustomAttributes;

import delegate.DelegateImpl;
import delegate.FadeListener;

import encoding.PayloadEncoding;

import frames.FrameLogger;
import frames.SettingKey;

import functions.KindFunction;

import app.util.helpers.CommonHelpers;

import http.HeaderBuilder;

import inject.ValueFactory;
import inject.ValueProvider;

import j$.util.DesugarCollections;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import maps.SmallArrayMap;

import menus.MenuModel;
import menus.MenuWrapper;

import modes.CallbackWrapper;

import org.xmlpull.v1.XmlPullParserException;

import rpc.AttributeBag;
import rpc.AttributeKey;
import rpc.CallStatus;
import rpc.Checks;
import rpc.ListenerHolder;
import rpc.ViewPostTask;

import runtime.TransportHost;

import sessions.SessionClock;
import sessions.SessionConfig;
import sessions.SessionData;
import sessions.SessionEntry;
import sessions.SessionSource;

import url.RequestUrl;

import views.ViewAnimator;
import views.ViewRefresher;
import views.ViewSupport;

/**
 * Implements five unrelated callback interfaces so that one object can serve as any of them. Only
 * the methods that fit the constructor used have meaningful slots.
 */
public final class l_2 implements com.google.common.util.concurrent.b0_2, SuccessContinuation, ValueFactory, SetupListener, EventLogger {
    /**
     * Kind code fixed by the constructor. toString switches on it (5, 10, 13 and 28), and the int
     * constructor switches on it to choose initial slot contents.
     */
    public final int k;
    /**
     * First role-dependent slot. Its type depends on the constructor, and every method casts it to
     * what its own role expects.
     */
    public Object l;
    /**
     * Second role-dependent slot. It is paired with l, for example the Level to l's Logger, the
     * bridge to l's billing config, or the nonce prefix to l's key.
     */
    public Object m;

    /**
     * Kind 16 starts with two empty Rects and kind 19 starts with a logger at FINE. Any other kind
     * gets two empty HashMaps.
     */
    public l_2(int kind) {
        this.k = kind;
        switch (kind) {
            case 16:
                this.l = new Rect();
                this.m = new Rect();
                break;
            case 19:
                Level level = Level.FINE;
                // The logger is named after FrameLogger, so its configured level decides whether
                // g() lets the frame methods format anything.
                Logger logger = Logger.getLogger(FrameLogger.class.getName());
                // Both values are checked non-null before storing, and the level goes into m while
                // the logger goes into l, matching the casts in g() and the frame methods.
                android.support.v4.media.session.a_2.o(level, "level");
                this.m = level;
                android.support.v4.media.session.a_2.o(logger, "logger");
                this.l = logger;
                break;
            default:
                this.l = new HashMap();
                this.m = new HashMap();
                break;
        }
    }

    /**
     * Sets only the kind, leaving both slots null. The flag parameter is unused.
     */
    public l_2(int kind, boolean flag) {
        this.k = kind;
    }

    /**
     * Two-stop gradient, with colours in l and stop positions 0 and 1 in m.
     */
    public l_2(int startColor, int endColor) {
        this.k = 18;
        this.l = new int[]{startColor, endColor};
        this.m = new float[]{0.0f, 1.0f};
    }

    /**
     * Three-stop gradient with the middle colour at position 0.5.
     */
    public l_2(int startColor, int centerColor, int endColor) {
        this.k = 18;
        this.l = new int[]{startColor, centerColor, endColor};
        this.m = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Generic form that stores both slots as given. The l_2(Object, Object, int, boolean)
     * constructor below takes the same values with the slot order swapped.
     */
    public l_2(int kind, Object primary, Object secondary) {
        this.k = kind;
        this.l = primary;
        this.m = secondary;
    }

    /**
     * The window argument is not stored. Only the name and value are kept.
     */
    public l_2(Window window, String name, e1_2 value) {
        this.k = 2;
        this.l = name;
        this.m = value;
    }

    public l_2(WorkDatabase_Impl database) {
        this.k = 0;
        this.l = database;
        // The set compares members by reference through IdentityHashMap, so two equal but distinct
        // objects count as separate members.
        this.m = Collections.newSetFromMap(new IdentityHashMap());
    }

    /**
     * Billing logger. If transport setup throws, the bridge is still stored but marked finished,
     * so construction itself never fails on a transport error.
     */
    public l_2(Context context, zzkg config) {
        this.k = 25;
        CallbackBridge callbackBridge = new CallbackBridge();
        try {
            TransportHost.initialize(context);
            callbackBridge.target = TransportHost.getInstance().newFactory(Destinations.DEFAULT)
                    .getTransport("PLAY_BILLING_LIBRARY", new PayloadEncoding("proto"), new KindFunction(16));
        } catch (Throwable error) {
            callbackBridge.finished = true;
        }
        this.m = callbackBridge;
        this.l = config;
    }

    /**
     * Copies the request URL and wraps the source's HeaderBuilder in a ListenerHolder. Kind 28
     * makes toString print the URL.
     */
    public l_2(l_2 other) {
        this.k = 28;
        this.l = (RequestUrl) other.l;
        HeaderBuilder headers = (HeaderBuilder) other.m;
        this.m = new ListenerHolder(headers);
    }

    /**
     * Encryption role. The key bytes go in l, and 12 random bytes in m serve as the source of the
     * nonce prefix that w later trims to make room for the counter.
     */
    public l_2(com.google.android.recaptcha.internal.e0_2 keyBytes) {
        this.k = 3;
        this.l = keyBytes;
        // reading the field makes sure the cipher helper is initialized
        int unused = l2_2.a;
        byte[] noncePrefix = new byte[12];
        new SecureRandom().nextBytes(noncePrefix);
        this.m = noncePrefix;
    }

    /**
     * Takes copies of both registry maps, so later changes to the registry do not reach this
     * object. y reads l and v reads m.
     */
    public l_2(me registry) {
        this.k = 8;
        this.l = new HashMap(registry.a);
        this.m = new HashMap(registry.b);
    }

    /**
     * Attribute builder. q collects new entries in m, and a() merges them into this bag.
     */
    public l_2(AttributeBag attributes) {
        this.k = 11;
        this.l = attributes;
    }

    /**
     * Status is required non-null, while the value may be null.
     */
    public l_2(CallStatus status, Object value) {
        this.k = 12;
        android.support.v4.media.session.a_2.o(status, "status");
        this.l = status;
        this.m = value;
    }

    /**
     * Pairs a posted task with its scheduled future so that e() can cancel both together.
     */
    public l_2(ViewPostTask task, ScheduledFuture scheduledFuture) {
        this.k = 14;
        this.l = task;
        android.support.v4.media.session.a_2.o(scheduledFuture, "future");
        this.m = scheduledFuture;
    }

    /**
     * Note the argument order: the first argument goes to m and the second goes to l.
     */
    public l_2(Object secondary, Object primary, int kind, boolean flag) {
        this.k = kind;
        this.m = secondary;
        this.l = primary;
    }

    /**
     * Builds gradient stops from parallel lists. The array length follows colors, so positions
     * must have at least as many elements, or get throws.
     */
    public l_2(ArrayList colors, ArrayList positions) {
        this.k = 18;
        int size = colors.size();
        this.l = new int[size];
        this.m = new float[size];
        // Each Integer and Float is unboxed into the primitive arrays, and a null element throws
        // NullPointerException.
        for (int i = 0; i < size; i++) {
            ((int[]) this.l)[i] = ((Integer) colors.get(i)).intValue();
            ((float[]) this.m)[i] = ((Float) positions.get(i)).floatValue();
        }
    }

    /**
     * Keyset role. When the global validation flag in dd.a.k is on, the key list is checked before
     * the object is usable.
     */
    public l_2(List entries, HashMap annotations) {
        this.k = 5;
        this.l = entries;
        this.m = annotations;
        try {
            // With the flag off, no check runs and duplicates or a missing primary are accepted.
            if (((AtomicBoolean) dd.a.k).get()) {
                HashSet seenIds = new HashSet();
                boolean hasPrimary = false;
                for (xc entry : (List<xc>) entries) {
                    int keyId = entry.c;
                    // Key ids must be unique. For ids 7, 9 and 7, the third entry throws because 7
                    // is already in seenIds.
                    if (seenIds.contains(keyId)) {
                        // The capacity is the digit count of the id plus the length of the fixed
                        // message text.
                        int capacity = String.valueOf(keyId).length() + 121;
                        String message = CommonHelpers.appendAll(new StringBuilder(capacity), "KeyID ", keyId,
                                " is duplicated in the keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing.");
                        throw new GeneralSecurityException(message);
                    }
                    seenIds.add(keyId);
                    // At least one entry must have its primary flag d set, or the keyset is
                    // rejected after the loop.
                    hasPrimary |= entry.d;
                }
                if (!hasPrimary) {
                    com.google.android.gms.internal.ads.b_2.m("Primary key id not found in keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing.");
                    throw null;
                }
            }
        } catch (GeneralSecurityException e) {
            // Rethrows the checked exception unchanged through sneakyThrow, because a constructor
            // here declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * Parses every key in the keyset proto into an xc entry and returns an unmodifiable list in
     * proto order.
     */
    public static List C(pf keyset) throws GeneralSecurityException {
        oe parsedKey;
        boolean usedFallback;
        // Pre-sized with keyset.y(), which is used here as the key count.
        ArrayList result = new ArrayList(keyset.y());
        Iterator it = keyset.x().iterator();
        while (it.hasNext()) {
            of keyProto = (of) it.next();
            int keyId = keyProto.y();
            try {
                ne serialization = D(keyProto);
                de registry = de.b;
                ue parsers = (ue) registry.a.get();
                se parserKey = new se(ne.class, (com.google.android.recaptcha.internal.s_2) serialization.l);
                // When no parser is registered for this serialization's type, the key is kept in
                // its serialized form, wrapped in ud. Otherwise the registry parses it through e.
                if (!parsers.b.containsKey(parserKey)) {
                    parsedKey = new ud(serialization);
                } else {
                    parsedKey = registry.e(serialization);
                }
                usedFallback = false;
            } catch (GeneralSecurityException e) {
                if (!((AtomicBoolean) dd.a.k).get()) {
                    parsedKey = new ud(D(keyProto));
                    usedFallback = true;
                } else {
                    throw e;
                }
            }
            // With the flag on, a key whose status F rejects makes the method report through b_2.m
            // and return null instead of a list.
            if (!((AtomicBoolean) dd.a.k).get() || F(keyProto.C())) {
                // The entry is marked primary when its id equals the keyset's primary id from w().
                // For primary id 9, only the key with id 9 gets true.
                result.add(new xc(parsedKey, keyProto.C(), keyId, keyId == keyset.w(), usedFallback));
            } else {
                com.google.android.gms.internal.ads.b_2.m("Parsing of a single key failed (wrong status) and Tink is configured via validateKeysetsOnParsing to reject such keysets.");
                return null;
            }
        }
        return DesugarCollections.unmodifiableList(result);
    }

    /**
     * Converts one key proto into a serialization that pairs the type URL and key value with the
     * material and prefix types.
     */
    public static ne D(of keyProto) throws GeneralSecurityException {
        wc materialType;
        wc prefixType;
        int keyId = keyProto.y();
        Integer idRequirement = null;
        // Prefix code 5 is the only one that carries no id requirement. Every other code binds the
        // key to its own id.
        if (keyProto.D() != 5) {
            idRequirement = Integer.valueOf(keyId);
        }
        String typeUrl = keyProto.x().w();
        com.google.android.recaptcha.internal.e0_2 value = keyProto.x().x();
        // Material codes 2 to 6 map in order to wc.f through wc.j. For example, code 4 gives index
        // 2 and wc.h, and any code outside 2 to 6 throws.
        int materialIndex = keyProto.x().C() - 2;
        if (materialIndex != 0) {
            if (materialIndex != 1) {
                if (materialIndex != 2) {
                    if (materialIndex != 3) {
                        if (materialIndex != 4) {
                            throw new GeneralSecurityException("Unknown KeyMaterialType: ".concat(Integer.toString(materialIndex)));
                        }
                        materialType = wc.j;
                    } else {
                        materialType = wc.i;
                    }
                } else {
                    materialType = wc.h;
                }
            } else {
                materialType = wc.g;
            }
        } else {
            materialType = wc.f;
        }
        // Prefix codes 2 to 7 map in order to wc.k through wc.p, so code 5 gives index 3 and wc.n.
        // s() applies the reverse mapping.
        int prefixIndex = keyProto.D() - 2;
        if (prefixIndex != 0) {
            if (prefixIndex != 1) {
                if (prefixIndex != 2) {
                    if (prefixIndex != 3) {
                        if (prefixIndex != 4) {
                            if (prefixIndex != 5) {
                                throw new GeneralSecurityException("Unknown OutputPrefixType: ".concat(Integer.toString(prefixIndex)));
                            }
                            prefixType = wc.p;
                        } else {
                            prefixType = wc.o;
                        }
                    } else {
                        prefixType = wc.n;
                    }
                } else {
                    prefixType = wc.m;
                }
            } else {
                prefixType = wc.l;
            }
        } else {
            prefixType = wc.k;
        }
        return ne.c(typeUrl, value, materialType, prefixType, idRequirement);
    }

    /**
     * Accepts only status codes 3, 4 and 5. For example, 3 gives index 1 and true, while 2 gives
     * index 0 and 6 gives index 4, both false.
     */
    public static boolean F(int status) {
        int index = status - 2;
        if (index != 1 && index != 2 && index != 3) {
            return false;
        }
        return true;
    }

    /**
     * Gives hex for at most the first 64 bytes. Longer buffers get the first 64 bytes and a
     * trailing "...". The bytes read are written back, so the frame keeps its payload.
     */
    public static String r(DataBuffer buffer) {
        // The size is taken before reading, because readAll empties the buffer.
        long size = buffer.size;
        ByteBlock bytes = buffer.readAll();
        // Writes the bytes back so that callers such as h() can still use the payload after
        // logging.
        bytes.writeTo(buffer, bytes.size());
        if (size <= 64) {
            return bytes.hex();
        }
        // Two hex characters per byte, so 128 characters cover exactly the first 64 bytes. A
        // 100-byte buffer prints 128 characters followed by "...".
        return bytes.hex().substring(0, 128) + "...";
    }

    /**
     * Logs an event with its detail flag set, leaving the stored config unchanged. Any failure
     * while building or sending is caught and logged as "Unable to log." instead of being thrown.
     */
    public void A(zzjl event, long duration, boolean flag) {
        zzjl updatedEvent;
        try {
            zzjj eventBuilder = (zzjj) event.zzq();
            zzko detailsBuilder = (zzko) event.zze().zzq();
            detailsBuilder.zza(flag);
            eventBuilder.zzd(detailsBuilder);
            updatedEvent = (zzjl) eventBuilder.zzi();
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
            return;
        }
        zzkg config = (zzkg) this.l;
        try {
            // A duration of 0 means no duration is set. A nonzero duration goes only into a copy
            // of the config used for this one entry.
            if (duration != 0) {
                zzke configBuilder = (zzke) config.zzq();
                configBuilder.zze(duration);
                config = (zzkg) configBuilder.zzi();
            }
            I(updatedEvent, config);
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Like A, but the code is first written into the stored config in l, so every later log from
     * this object carries it.
     */
    public void B(zzjl event, int code, long duration, boolean flag) {
        zzjl updatedEvent;
        try {
            zzke configBuilder = (zzke) ((zzkg) this.l).zzq();
            configBuilder.zzc(code);
            // The config is replaced before the event is built, so the code stays stored even if
            // the event building that follows fails.
            this.l = (zzkg) configBuilder.zzi();
            zzjj eventBuilder = (zzjj) event.zzq();
            zzko detailsBuilder = (zzko) event.zze().zzq();
            detailsBuilder.zza(flag);
            eventBuilder.zzd(detailsBuilder);
            updatedEvent = (zzjl) eventBuilder.zzi();
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
            return;
        }
        zzkg config = (zzkg) this.l;
        try {
            if (duration != 0) {
                zzke durationBuilder = (zzke) config.zzq();
                durationBuilder.zze(duration);
                config = (zzkg) durationBuilder.zzi();
            }
            I(updatedEvent, config);
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Logs a result-update action of type 4. When result is null, the action has no response code
     * or debug message.
     */
    public void E(ResultInfo result, long duration) {
        zzka action;
        zzku entryBuilder;
        try {
            action = zzkd.zza();
            action.zze(4);
            action.zza(zzjz.IN_APP_BILLING_RESULT_UPDATE_ACTION);
            if (result != null) {
                zzjq resultDetails = zzju.zza();
                resultDetails.zzp(result.responseCode);
                resultDetails.zzb(result.debugMessage);
                action.zzb(resultDetails);
            }
            entryBuilder = zzkw.zza();
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
            return;
        }
        zzkg config = (zzkg) this.l;
        try {
            if (duration != 0) {
                zzke configBuilder = (zzke) config.zzq();
                configBuilder.zze(duration);
                config = (zzkg) configBuilder.zzi();
            }
            entryBuilder.zzp(config);
            entryBuilder.zzd(action);
            zzkw entry = (zzkw) entryBuilder.zzi();
            ((CallbackBridge) this.m).sendRequest(entry);
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Logs a broadcast-receiver action of type 2 with the stored config. Failures are caught and
     * logged.
     */
    public void G(zzld receiverEvent) {
        try {
            zzku entryBuilder = zzkw.zza();
            entryBuilder.zzp((zzkg) this.l);
            zzka action = zzkd.zza();
            action.zzc("ProxyBillingBroadcastReceiver");
            action.zze(2);
            action.zzd(receiverEvent);
            entryBuilder.zzd(action);
            zzkw entry = (zzkw) entryBuilder.zzi();
            ((CallbackBridge) this.m).sendRequest(entry);
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Sends an entry carrying only the config and the given feature.
     */
    public void H(zzlg feature) {
        try {
            CallbackBridge callbackBridge = (CallbackBridge) this.m;
            zzku entryBuilder = zzkw.zza();
            entryBuilder.zzp((zzkg) this.l);
            entryBuilder.zzq(feature);
            callbackBridge.sendRequest((zzkw) entryBuilder.zzi());
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Common send path for zzjl events. A null event sends nothing, and send errors are caught and
     * logged.
     */
    public void I(zzjl event, zzkg config) {
        if (event == null) {
            return;
        }
        try {
            zzku entryBuilder = zzkw.zza();
            entryBuilder.zzp(config);
            entryBuilder.zza(event);
            zzkw entry = (zzkw) entryBuilder.zzi();
            ((CallbackBridge) this.m).sendRequest(entry);
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Same as I, but for zzjp events, which are stored through zzb rather than zza.
     */
    public void J(zzjp event, zzkg config) {
        if (event == null) {
            return;
        }
        try {
            zzku entryBuilder = zzkw.zza();
            entryBuilder.zzp(config);
            entryBuilder.zzb(event);
            ((CallbackBridge) this.m).sendRequest((zzkw) entryBuilder.zzi());
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Merges pending entries from q() into the bag. Keys already pending keep their pending value,
     * and the bag's other keys are copied in.
     */
    public AttributeBag a() {
        IdentityHashMap pending = (IdentityHashMap) this.m;
        if (pending != null) {
            for (Map.Entry entry : (Set<Map.Entry>) ((AttributeBag) this.l).entries.entrySet()) {
                if (!pending.containsKey(entry.getKey())) {
                    pending.put((AttributeKey) entry.getKey(), entry.getValue());
                }
            }
            // Replaces the bag and clears the pending map. A second call with no new q() calls
            // returns the same bag without copying.
            this.l = new AttributeBag(pending);
            this.m = null;
        }
        return (AttributeBag) this.l;
    }

    /**
     * Reconnect callback. It first completes the waiting completer with the result, then notifies
     * the client's pending callback if one exists.
     */
    @Override
    public void b(ResultInfo result) {
        zzc.zzm("BillingClient", "Reconnection finished with result: " + result.responseCode);
        try {
            ((zzp) this.l).zzb(result);
        } catch (Throwable error) {
            zzc.zzo("BillingClient", "Exception setting completer.", error);
        }
        ClientImpl client = (ClientImpl) this.m;
        if (client.pendingCallback != null) {
            DispatchTask dispatchTask = new DispatchTask(this, result, 21, false);
            // Runs the dispatch immediately when already on the main looper's thread, and
            // otherwise posts it to the client's UI handler. Either way, the callback runs on the
            // main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatchTask.run();
            } else {
                client.uiHandler.post(dispatchTask);
            }
        }
    }

    /**
     * Builds a SessionData, asking the provider in l before the one in m.
     */
    @Override
    public Object c() {
        ValueProvider secondProvider = (ValueProvider) this.m;
        Object source = ((ValueProvider) this.l).c();
        Object config = secondProvider.c();
        return new SessionData((SessionSource) source, (SessionConfig) config);
    }

    /**
     * Lets the wrapped callable in m run at most once. The state moves from NOT_RUN to STARTED
     * atomically, so only the first caller reaches m.
     */
    @Override
    public ListenableFuture call() {
        AtomicReference state = (com.google.common.util.concurrent.j0_2) this.l;
        int unused = com.google.common.util.concurrent.j0_2.o;
        if (state.compareAndSet(com.google.common.util.concurrent.i0_2.NOT_RUN,
                com.google.common.util.concurrent.i0_2.STARTED)) {
            return ((com.google.common.util.concurrent.b0_2) this.m).call();
        }
        // Later or concurrent callers, or calls after the state has left NOT_RUN, get r0_2.k, or a
        // new r0_2 when that field is null.
        r0_2 cancelledFuture = r0_2.k;
        if (cancelledFuture != null) {
            return cancelledFuture;
        }
        return new r0_2();
    }

    /**
     * Failure counterpart of b(): it completes the completer with RECONNECT_FAILED and then
     * notifies the pending callback on the main thread.
     */
    @Override
    public void d() {
        zzc.zzm("BillingClient", "Reconnection attempt failed.");
        try {
            ((zzp) this.l).zzb(ResultInfos.RECONNECT_FAILED);
        } catch (Throwable error) {
            zzc.zzo("BillingClient", "Exception setting completer.", error);
        }
        ClientImpl client = (ClientImpl) this.m;
        if (client.pendingCallback != null) {
            q_2 notifyTask = new q_2(this, 21);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                notifyTask.run();
            } else {
                client.uiHandler.post(notifyTask);
            }
        }
    }

    /**
     * Marks the task cancelled before cancelling its future with false, which does not interrupt a
     * run already in progress.
     */
    public void e() {
        ((ViewPostTask) this.l).cancelled = true;
        ((ScheduledFuture) this.m).cancel(false);
    }

    /**
     * Sets a header on the HeaderBuilder in m, replacing any existing header whose name matches
     * ignoring case. An empty name, a null value or any character at or below 31 or at or above
     * 127 is reported through Failures.raise, and the list is left unchanged.
     */
    public void f(String name, String value) {
        ArrayList namesAndValues = ((HeaderBuilder) this.m).namesAndValues;
        if (!name.isEmpty()) {
            int length = name.length();
            int index = 0;
            for (int i = 0; i < length; i++) {
                char charAt = name.charAt(i);
                if (charAt <= 31 || charAt >= 127) {
                    Failures.raise(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", new Object[]{Integer.valueOf(charAt), Integer.valueOf(i), name}));
                    return;
                }
            }
            if (value != null) {
                int valueLength = value.length();
                for (int i = 0; i < valueLength; i++) {
                    char charAt = value.charAt(i);
                    // Checks the value before it is trimmed, so a leading tab, for example, is
                    // rejected rather than removed.
                    if (charAt <= 31 || charAt >= 127) {
                        Failures.raise(String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", new Object[]{Integer.valueOf(charAt), Integer.valueOf(i), value}));
                        return;
                    }
                }
                // The list alternates names and values, so stepping by 2 visits names only.
                for (; index < namesAndValues.size(); index += 2) {
                    if (name.equalsIgnoreCase((String) namesAndValues.get(index))) {
                        namesAndValues.remove(index);
                        namesAndValues.remove(index);
                        // After a pair is removed, the next pair shifts into this index. Stepping
                        // back 2 makes the loop's +2 examine it.
                        index -= 2;
                    }
                }
                namesAndValues.add(name);
                // The value is trimmed of surrounding whitespace before storing, while the name is
                // stored as given.
                namesAndValues.add(value.trim());
                return;
            }
            Failures.raise("value == null");
            return;
        }
        Failures.raise("name is empty");
    }

    /**
     * Every frame logger checks this first, so no message text is built when the level is
     * disabled.
     */
    public boolean g() {
        return ((Logger) this.l).isLoggable((Level) this.m);
    }

    /**
     * DATA frame entry. Through r(), at most 64 payload bytes appear as hex, and the buffer keeps
     * its contents.
     */
    public void h(int direction, int streamId, DataBuffer data, int length, boolean endStream) {
        if (g()) {
            ((Logger) this.l).log((Level) this.m, f1_2.u(direction) + " DATA: streamId=" + streamId + " endStream=" + endStream + " length=" + length + " bytes=" + r(data));
        }
    }

    public void i(int direction, int lastStreamId, StreamErrorCode errorCode, ByteBlock debugData) {
        if (g()) {
            Logger logger = (Logger) this.l;
            Level level = (Level) this.m;
            String prefix = f1_2.u(direction);
            String code = String.valueOf(errorCode);
            int size = debugData.size();
            // Copies the debug data into a fresh buffer because r() works on a DataBuffer, and the
            // original debugData is left as it was.
            DataBuffer buffer = new DataBuffer();
            debugData.writeTo(buffer, debugData.size());
            logger.log(level, prefix + " GO_AWAY: lastStreamId=" + lastStreamId + " errorCode=" + code + " length=" + size + " bytes=" + r(buffer));
        }
    }

    public void j(int direction, long payload) {
        if (g()) {
            ((Logger) this.l).log((Level) this.m, f1_2.u(direction) + " PING: ack=false bytes=" + payload);
        }
    }

    public void k(int direction, int streamId, StreamErrorCode errorCode) {
        if (g()) {
            ((Logger) this.l).log((Level) this.m, f1_2.u(direction) + " RST_STREAM: streamId=" + streamId + " errorCode=" + errorCode);
        }
    }

    /**
     * Only settings that the xa instance reports as set through g are listed. The EnumMap orders
     * them by the SettingKey declaration order, not by arrival order.
     */
    public void l(int direction, xa settings) {
        if (g()) {
            Logger logger = (Logger) this.l;
            Level level = (Level) this.m;
            StringBuilder builder = new StringBuilder().append(f1_2.u(direction)).append(" SETTINGS: ack=false settings=");
            EnumMap enumMap = new EnumMap(SettingKey.class);
            for (SettingKey key : SettingKey.values()) {
                if (settings.g(key.id)) {
                    int id = key.id;
                    // The value is read from settings.c at the setting's id, so each id must be a
                    // valid index into that array.
                    enumMap.put(key, Integer.valueOf(settings.c[id]));
                }
            }
            logger.log(level, builder.append(enumMap.toString()).toString());
        }
    }

    public void m(int direction, int streamId, long increment) {
        if (g()) {
            ((Logger) this.l).log((Level) this.m, f1_2.u(direction) + " WINDOW_UPDATE: streamId=" + streamId + " windowSizeIncrement=" + increment);
        }
    }

    /**
     * Ends an action mode. It notifies the app's callback with the wrapped mode, then tears down
     * the popup and the fade animation that belong to the delegate.
     */
    public void n(ModeHandle mode) {
        CallbackWrapper wrapper = (CallbackWrapper) this.l;
        ((ActionMode.Callback) wrapper.callback).onDestroyActionMode(wrapper.wrap(mode));
        DelegateImpl delegate = (DelegateImpl) this.m;
        if (delegate.actionModePopup != null) {
            // Removes a popup-show runnable that may still be queued on the decor view, so the
            // popup does not appear after the mode has ended.
            delegate.window.getDecorView().removeCallbacks(delegate.showPopupRunnable);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator running = delegate.fadeAnimation;
            // Cancels any running fade so that the new fade-out animation is the only one on the
            // view.
            if (running != null) {
                running.cancel();
            }
            ViewAnimator fadeOut = ViewSupport.animate(delegate.actionModeView);
            fadeOut.alpha(0.0f);
            delegate.fadeAnimation = fadeOut;
            // The FadeListener gets this object so it can act when the fade-out finishes.
            fadeOut.setListener(new FadeListener(this, 2));
        }
        // Clears the mode before the refresh and the end notification, so both see that no action
        // mode is active.
        delegate.actionMode = null;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap viewMap = ViewSupport.viewMap;
        ViewRefresher.refresh(subDecor);
        delegate.onActionModeEnded();
    }

    /**
     * Prepares the action mode by passing the wrapped mode and menu to the app's callback.
     */
    public boolean o(ModeHandle mode, Menu menu) {
        ViewGroup subDecor = ((DelegateImpl) this.m).subDecor;
        WeakHashMap viewMap = ViewSupport.viewMap;
        ViewRefresher.refresh(subDecor);
        CallbackWrapper wrapper = (CallbackWrapper) this.l;
        ActionMode.Callback callback = (ActionMode.Callback) wrapper.callback;
        ModeWrapper wrappedMode = wrapper.wrap(mode);
        SmallArrayMap menuCache = (SmallArrayMap) wrapper.menuCache;
        // Wrapped menus are cached per original menu, so repeated prepares of the same menu hand
        // the callback the same wrapper object.
        Menu wrappedMenu = (Menu) menuCache.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) wrapper.context, (MenuModel) menu);
            menuCache.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu);
    }

    /**
     * Reads one constraint set from XML. The first attribute named id picks the key, the following
     * events fill a ConstraintGroup, and the group is stored in the SparseArray in m. Without an
     * id attribute, nothing is parsed or stored.
     */
    public void p(Context context, XmlResourceParser xmlResourceParser) {
        ConstraintGroup group = new ConstraintGroup();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                int identifier;
                if (attributeValue.contains("/")) {
                    // For a value containing '/', the text after the first '/' is looked up as an
                    // id resource in the app's package.
                    String resourceName = attributeValue.substring(attributeValue.indexOf(47) + 1);
                    identifier = context.getResources().getIdentifier(resourceName, "id", context.getPackageName());
                } else {
                    identifier = -1;
                }
                // A value without '/' is read as a number after its first character. A non-numeric
                // remainder throws NumberFormatException, which the catch below does not handle.
                if (identifier == -1 && attributeValue.length() > 1) {
                    identifier = Integer.parseInt(attributeValue.substring(1));
                }
                try {
                    int eventType = xmlResourceParser.getEventType();
                    ConstraintEntry entry = null;
                    parsing:
                    for (; eventType != 1; eventType = xmlResourceParser.next()) {
                        if (eventType != 0) {
                            if (eventType != 2) {
                                if (eventType == 3) {
                                    // End tags are compared in lower case. Closing a guideline,
                                    // constraint or constraintoverride stores the open entry under
                                    // its view id and clears it, and closing constraintset ends
                                    // parsing.
                                    switch (xmlResourceParser.getName().toLowerCase(Locale.ROOT)) {
                                        case "guideline":
                                            break;
                                        case "constraint":
                                            break;
                                        case "constraintoverride":
                                            break;
                                        case "constraintset":
                                            break parsing;
                                        default:
                                            continue;
                                    }
                                    group.entries.put(entry.viewId, entry);
                                    entry = null;
                                }
                            } else {
                                // Start tags are compared case-sensitively. Constraint, Guideline,
                                // Barrier and ConstraintOverride open a new entry, and the other
                                // known tags add data to the open entry.
                                switch (xmlResourceParser.getName()) {
                                    case "Layout":
                                        // Sub-sections such as Layout need an open entry, and one
                                        // outside a constraint throws with the parser's line
                                        // number.
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.layout.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        continue;
                                    case "Motion":
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.motion.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        continue;
                                    case "ConstraintOverride":
                                        // True marks the entry as an override, while the other
                                        // opening tags pass false.
                                        entry = ConstraintGroup.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), true);
                                        continue;
                                    case "PropertySet":
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.propertySet.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        continue;
                                    case "Transform":
                                        if (entry == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        entry.transform.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        continue;
                                    case "Guideline":
                                        entry = ConstraintGroup.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        entry.layout.isGuideline = true;
                                        continue;
                                    case "CustomMethod":
                                        break;
                                    case "Barrier":
                                        entry = ConstraintGroup.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        // A helper type of 1 marks the entry as a barrier, while
                                        // Guideline sets isGuideline instead.
                                        entry.layout.helperType = 1;
                                        continue;
                                    case "CustomAttribute":
                                        break;
                                    case "Constraint":
                                        entry = ConstraintGroup.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        continue;
                                    default:
                                        continue;
                                }
                                if (entry == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                // CustomAttribute and CustomMethod both reach here and are parsed
                                // into the open entry's custom attributes.
                                CustomAttributes.parse(context, xmlResourceParser, entry.customAttributes);
                            }
                        } else {
                            xmlResourceParser.getName();
                        }
                    }
                } catch (XmlPullParserException | IOException e) {
                    // a broken document keeps the constraints read so far
                }
                ((SparseArray) this.m).put(identifier, group);
                // Returns after the first id attribute, so any later attributes are never
                // examined.
                return;
            }
        }
    }

    /**
     * Records an attribute in a pending identity map that a() merges later. The map is created
     * lazily with capacity 1, and keys match by reference.
     */
    public void q(AttributeKey key, Object value) {
        if (this.m == null) {
            this.m = new IdentityHashMap(1);
        }
        ((IdentityHashMap) this.m).put(key, value);
    }

    /**
     * Serializes the entries in l back into a keyset proto, reversing D's code mapping. Any
     * GeneralSecurityException is rethrown wrapped in androidx.fragment.app.f0_2.
     */
    public pf s() {
        try {
            o0_2 keysetBuilder = pf.B();
            for (xc entry : (List<xc>) this.l) {
                oe key = entry.a;
                int keyId = entry.c;
                int status = entry.f;
                de registry = de.b;
                ne serialization = (ne) registry.f(key);
                Integer idRequirement = key.o();
                // A key may have no id requirement, but if it has one it must equal the entry's
                // id. Otherwise the whole keyset is rejected.
                if (idRequirement == null || idRequirement.intValue() == keyId) {
                    o0_2 keyBuilder = of.z();
                    o0_2 keyDataBuilder = jf.y();
                    String typeUrl = (String) serialization.k;
                    // Each b() call on a builder comes before writing to its message in l, and
                    // every field write below follows the same pattern.
                    keyDataBuilder.b();
                    ((jf) keyDataBuilder.l).A(typeUrl);
                    com.google.android.recaptcha.internal.e0_2 value = (com.google.android.recaptcha.internal.e0_2) serialization.m;
                    keyDataBuilder.b();
                    ((jf) keyDataBuilder.l).B(value);
                    wc materialType = (wc) serialization.n;
                    int materialCode;
                    // Defaults to 6, so wc.o falls through to 6 without its own branch, while the
                    // other prefix types set their own codes.
                    int prefixCode = 6;
                    if (materialType.equals(wc.f)) {
                        materialCode = 2;
                    } else if (materialType.equals(wc.g)) {
                        materialCode = 3;
                    } else if (materialType.equals(wc.h)) {
                        materialCode = 4;
                    } else if (materialType.equals(wc.i)) {
                        materialCode = 5;
                    } else if (materialType.equals(wc.j)) {
                        materialCode = 6;
                    } else {
                        throw new GeneralSecurityException("Unknown KeyMaterialType: ".concat(materialType.b));
                    }
                    keyDataBuilder.b();
                    ((jf) keyDataBuilder.l).D(materialCode);
                    keyBuilder.b();
                    ((of) keyBuilder.l).A((jf) keyDataBuilder.d());
                    keyBuilder.b();
                    ((of) keyBuilder.l).E(status);
                    keyBuilder.b();
                    ((of) keyBuilder.l).B(keyId);
                    wc prefixType = (wc) serialization.o;
                    if (prefixType.equals(wc.k)) {
                        prefixCode = 2;
                    } else if (prefixType.equals(wc.l)) {
                        prefixCode = 3;
                    } else if (prefixType.equals(wc.m)) {
                        prefixCode = 4;
                    } else if (prefixType.equals(wc.n)) {
                        prefixCode = 5;
                    } else if (!prefixType.equals(wc.o)) {
                        if (prefixType.equals(wc.p)) {
                            prefixCode = 7;
                        } else {
                            throw new GeneralSecurityException("Unknown OutputPrefixType: ".concat(prefixType.b));
                        }
                    }
                    keyBuilder.b();
                    ((of) keyBuilder.l).F(prefixCode);
                    of keyProto = (of) keyBuilder.d();
                    keysetBuilder.b();
                    ((pf) keysetBuilder.l).D(keyProto);
                    // Only entries flagged primary set the keyset's primary id. With several such
                    // entries, the last one wins.
                    if (entry.d) {
                        keysetBuilder.b();
                        ((pf) keysetBuilder.l).C(keyId);
                    }
                } else {
                    throw new GeneralSecurityException("Wrong ID set for key with ID requirement");
                }
            }
            return (pf) keysetBuilder.d();
        } catch (GeneralSecurityException e) {
            throw new androidx.fragment.app.f0_2(e);
        }
    }

    /**
     * Logs with the stored config unchanged, and errors are caught and logged as in the other
     * billing methods.
     */
    public void t(zzjl event) {
        try {
            I(event, (zzkg) this.l);
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    /**
     * Continuation that turns the Long result into a SessionEntry, combining the session key with
     * the clock's start time.
     */
    @Override
    public Task then(Object result) {
        SessionData session = (SessionData) this.l;
        SessionClock clock = (SessionClock) this.m;
        Long value = (Long) result;
        long startTime = clock.startTime;
        return Tasks.forResult(new SessionEntry(session.key, startTime, value.longValue()));
    }

    @Override
    public String toString() {
        switch (this.k) {
            // Builds a keyset summary through s(). It holds the primary id and, for each key, the
            // type URL, status, prefix type and id, and copies no key value.
            case 5: {
                pf keyset = s();
                int unused = cd.a;
                o0_2 infoBuilder = tf.w();
                int primaryId = keyset.w();
                infoBuilder.b();
                ((tf) infoBuilder.l).x(primaryId);
                Iterator it = keyset.x().iterator();
                while (it.hasNext()) {
                    of keyProto = (of) it.next();
                    o0_2 keyInfoBuilder = sf.w();
                    String typeUrl = keyProto.x().w();
                    keyInfoBuilder.b();
                    ((sf) keyInfoBuilder.l).x(typeUrl);
                    int status = keyProto.C();
                    keyInfoBuilder.b();
                    ((sf) keyInfoBuilder.l).z(status);
                    int prefixType = keyProto.D();
                    keyInfoBuilder.b();
                    ((sf) keyInfoBuilder.l).A(prefixType);
                    int keyId = keyProto.y();
                    keyInfoBuilder.b();
                    ((sf) keyInfoBuilder.l).y(keyId);
                    sf keyInfo = (sf) keyInfoBuilder.d();
                    infoBuilder.b();
                    ((tf) infoBuilder.l).y(keyInfo);
                }
                return ((tf) infoBuilder.d()).toString();
            }
            case 10:
                // Kind 10 delegates to the callable held in m.
                return ((com.google.common.util.concurrent.b0_2) this.m).toString();
            case 13:
                return (String) this.l;
            case 28:
                return "Request{url=" + (RequestUrl) this.l + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Registers a constructor under the pair (a, b). Registering an equal one again changes
     * nothing, and a different one for the same pair throws.
     */
    public void u(ke constructor) throws GeneralSecurityException {
        le index = new le(constructor.a, constructor.b);
        HashMap registered = (HashMap) this.l;
        if (!registered.containsKey(index)) {
            registered.put(index, constructor);
            return;
        }
        ke existing = (ke) registered.get(index);
        // Equality is checked in both directions, so a constructor whose equals is one-sided still
        // counts as different.
        if (!existing.equals(constructor) || !constructor.equals(existing)) {
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveConstructor object for already existing object of type: ".concat(index.toString()));
        }
    }

    /**
     * Reverse enum lookup in m. A missing value throws, with the value's text in the message.
     */
    public Enum v(Object value) throws GeneralSecurityException {
        Enum converted = (Enum) ((Map) this.m).get(value);
        if (converted != null) {
            return converted;
        }
        throw new GeneralSecurityException("Unable to convert object enum: ".concat(String.valueOf(value)));
    }

    /**
     * Encrypts plaintext using a nonce built from the random prefix and the counter. The 16-word
     * state holds four constant words, eight key words, a block counter in word 12 and three nonce
     * words.
     */
    public byte[] w(int counter, byte[] plaintext) {
        byte[] counterBytes = BigInteger.valueOf(counter).toByteArray();
        // The counter's two's-complement bytes replace the end of the 12-byte prefix. Counter 5
        // gives 1 byte and an 11-byte prefix, and counter 200 gives two bytes, 0x00 and 0xC8, so
        // the prefix is 10 bytes.
        int prefixLength = 12 - counterBytes.length;
        byte[] noncePrefix = (byte[]) this.m;
        Bounds.checkRange(prefixLength, noncePrefix.length);
        int start = 0;
        byte[] prefix = Arrays.copyOfRange(noncePrefix, 0, prefixLength);
        byte[] nonce = ByteArrays.concat(prefix, counterBytes);
        byte[] key = ((com.google.android.recaptcha.internal.e0_2) this.l).y();
        int unused = l2_2.a;
        int[] maskedConstants = {511133343, 1277647508, 107287496, 338123662};
        // The key must be 32 bytes and the nonce 12, and any other size goes to
        // Failures.raiseDefault.
        if (key.length == 32) {
            if (nonce.length == 12) {
                int[] state = new int[16];
                for (int i = 0; i < 4; i++) {
                    state[i] = l2_2.a(maskedConstants[i], 2131181306);
                }
                for (int i = 4; i < 12; i++) {
                    state[i] = l2_2.d((i - 4) * 4, key);
                }
                // The block counter starts at 1 and is reset in each loop pass from blockCounter.
                state[12] = 1;
                for (int i = 13; i < 16; i++) {
                    state[i] = l2_2.d((i - 13) * 4, nonce);
                }
                int[] initialState = new int[16];
                System.arraycopy(state, 0, initialState, 0, 16);
                int length = plaintext.length;
                byte[] ciphertext = new byte[length];
                int blockCounter = 1;
                int offset = 0;
                int remaining = length;
                // Processes 64-byte blocks. For 100 bytes, block 1 covers bytes 0 to 63 and block
                // 2 covers the last 36 bytes with counter 2.
                while (remaining > 0) {
                    // Each block restarts from the initial state so that only the counter word
                    // differs between blocks.
                    System.arraycopy(initialState, 0, state, 0, 16);
                    state[12] = blockCounter;
                    // 20 rounds as 10 column/diagonal double rounds
                    for (int round = 0; round < 10; round++) {
                        l2_2.c(0, 4, 8, 12, state);
                        l2_2.c(1, 5, 9, 13, state);
                        l2_2.c(2, 6, 10, 14, state);
                        l2_2.c(3, 7, 11, 15, state);
                        l2_2.c(0, 5, 10, 15, state);
                        l2_2.c(1, 6, 11, 12, state);
                        l2_2.c(2, 7, 8, 13, state);
                        l2_2.c(3, 4, 9, 14, state);
                    }
                    byte[] keystream = new byte[64];
                    // Each state word plus its initial value is written little-endian, lowest
                    // byte first, giving 64 keystream bytes per block.
                    for (int i = 0; i < 16; i++) {
                        int word = state[i] + initialState[i];
                        int position = i * 4;
                        keystream[position] = (byte) (word & 255);
                        keystream[position + 1] = (byte) ((word >> 8) & 255);
                        keystream[position + 2] = (byte) ((word >> 16) & 255);
                        keystream[position + 3] = (byte) ((word >> 24) & 255);
                    }
                    for (int i = 0; i < Math.min(64, remaining); i++) {
                        int position = offset + i;
                        // Each keystream byte is combined through l2_2.a with the plaintext byte
                        // at the same position, and the last block stops at the remaining length.
                        ciphertext[position] = (byte) l2_2.a(keystream[i], plaintext[position]);
                    }
                    blockCounter++;
                    remaining -= 64;
                    offset += 64;
                }
                // Lays out the result as the 12 nonce bytes followed by the ciphertext.
                int totalLength = length + 12;
                byte[] output = new byte[totalLength];
                System.arraycopy(nonce, 0, output, 0, 12);
                System.arraycopy(ciphertext, 0, output, 12, length);
                int count;
                if (length < 0) {
                    count = 0;
                } else {
                    count = length;
                }
                // Since count equals the plaintext length, the kept bytes are exactly the
                // ciphertext. For 100 bytes, totalLength is 112 and bytes 12 to 111 are returned,
                // so the nonce is not part of the result.
                if (count >= 0) {
                    // keeps the last count bytes of nonce + ciphertext
                    List tail;
                    if (count != 0) {
                        if (count < totalLength) {
                            if (count == 1) {
                                // With a single byte, output[length + 11] is the last byte, at
                                // index 12.
                                tail = ListUtils.listOf(output[length + 11]);
                            } else {
                                ArrayList items = new ArrayList(count);
                                for (int i = totalLength - count; i < totalLength; i++) {
                                    items.add(Byte.valueOf(output[i]));
                                }
                                tail = items;
                            }
                        } else if (totalLength != 0) {
                            if (totalLength != 1) {
                                ArrayList items = new ArrayList(totalLength);
                                tail = items;
                                for (; start < totalLength; start++) {
                                    items.add(Byte.valueOf(output[start]));
                                }
                            } else {
                                tail = ListUtils.listOf(output[0]);
                            }
                        } else {
                            tail = EmptyItems.INSTANCE;
                        }
                    } else {
                        // Empty plaintext returns an empty array.
                        tail = EmptyItems.INSTANCE;
                    }
                    return ItemLists.toByteArray(tail);
                }
                Checks.fail(f1_2.i(count, "Requested element count ", " is less than zero."));
                return null;
            }
            Failures.raiseDefault();
            return null;
        }
        Failures.raiseDefault();
        return null;
    }

    /**
     * Builds a kg private key only after checking that the private value in m matches the public
     * key in l. Each failure is passed as a message to b_2.m and null is returned.
     */
    public kg x() {
        lg publicKey = (lg) this.l;
        if (publicKey == null) {
            com.google.android.gms.internal.ads.b_2.m("Cannot build without a ecdsa public key");
            return null;
        }
        e1_2 privateValue = (e1_2) this.m;
        if (privateValue == null) {
            com.google.android.gms.internal.ads.b_2.m("Cannot build without a private value");
            return null;
        }
        BigInteger secret = (BigInteger) privateValue.k;
        ECPoint publicPoint = publicKey.q;
        hg parameters = publicKey.p.b;
        BigInteger order = parameters.b.getOrder();
        // The private value must lie strictly between 0 and the group order.
        if (secret.signum() <= 0 || secret.compareTo(order) >= 0) {
            com.google.android.gms.internal.ads.b_2.m("Invalid private value");
            return null;
        }
        ECParameterSpec spec = parameters.b;
        // Only the three curves held in kd.a, kd.b and kd.c are accepted, and the messages name
        // them as P256, P384 and P521.
        if (kd.b(spec, kd.a) || kd.b(spec, kd.b) || kd.b(spec, kd.c)) {
            if (secret.signum() != 1) {
                com.google.android.gms.internal.ads.b_2.m("k must be positive");
                return null;
            } else if (secret.compareTo(spec.getOrder()) >= 0) {
                com.google.android.gms.internal.ads.b_2.m("k must be smaller than the order of the generator");
                return null;
            } else {
                EllipticCurve curve = spec.getCurve();
                ECPoint generator = spec.getGenerator();
                // The generator is checked against the curve through kd.a before any arithmetic
                // starts.
                kd.a(generator, curve);
                BigInteger coefficientA = spec.getCurve().getA();
                BigInteger modulus = kd.c(curve);
                jd accumulator = kd.d(ECPoint.POINT_INFINITY, modulus);
                jd addend = kd.d(generator, modulus);
                // Montgomery ladder over the bits of the private value
                for (int bitLength = secret.bitLength(); bitLength >= 0; bitLength--) {
                    if (secret.testBit(bitLength)) {
                        accumulator = kd.f(accumulator, addend, coefficientA, modulus);
                        addend = kd.e(addend, coefficientA, modulus);
                    } else {
                        addend = kd.f(accumulator, addend, coefficientA, modulus);
                        accumulator = kd.e(accumulator, coefficientA, modulus);
                    }
                }
                ECPoint computedPoint;
                // A zero third coordinate stands for the point at infinity. Otherwise the point is
                // converted to affine form with x = X / Z² and y = Y / Z³ modulo the field
                // modulus.
                if (accumulator.c.equals(BigInteger.ZERO)) {
                    computedPoint = ECPoint.POINT_INFINITY;
                } else {
                    BigInteger inverseZ = accumulator.c.modInverse(modulus);
                    BigInteger inverseZSquared = inverseZ.multiply(inverseZ).mod(modulus);
                    BigInteger coordinateX = accumulator.a;
                    computedPoint = new ECPoint(coordinateX.multiply(inverseZSquared).mod(modulus), accumulator.b.multiply(inverseZSquared).mod(modulus).multiply(inverseZ).mod(modulus));
                }
                // The computed point is checked against the curve as well, before it is compared
                // with the public point.
                kd.a(computedPoint, curve);
                // The pair is accepted only when the private value times the generator reproduces
                // the stored public point exactly.
                if (computedPoint.equals(publicPoint)) {
                    return new kg((lg) this.l, (e1_2) this.m);
                }
                com.google.android.gms.internal.ads.b_2.m("Invalid private value");
                return null;
            }
        } else {
            com.google.android.gms.internal.ads.b_2.m("spec must be NIST P256, P384 or P521");
            return null;
        }
    }

    /**
     * Forward enum lookup in l. A missing proto enum throws rather than returning null.
     */
    public Object y(gf protoEnum) throws GeneralSecurityException {
        Object converted = ((Map) this.l).get(protoEnum);
        if (converted != null) {
            return converted;
        }
        throw new GeneralSecurityException("Unable to convert proto enum: ".concat(String.valueOf(protoEnum)));
    }

    /**
     * Stores the code in the config as B does, but logs the event without changing its details.
     * The duration applies only to this entry.
     */
    public void z(zzjl event, int code, long duration) {
        try {
            zzke configBuilder = (zzke) ((zzkg) this.l).zzq();
            configBuilder.zzc(code);
            zzkg config = (zzkg) configBuilder.zzi();
            // Saved before sending, so the new code stays even when sending the event fails.
            this.l = config;
            try {
                if (duration != 0) {
                    zzke durationBuilder = (zzke) config.zzq();
                    durationBuilder.zze(duration);
                    config = (zzkg) durationBuilder.zzi();
                }
                I(event, config);
            } catch (Throwable error) {
                zzc.zzo("BillingLogger", "Unable to log.", error);
            }
        } catch (Throwable error) {
            zzc.zzo("BillingLogger", "Unable to log.", error);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original checked exception reaches
        // the caller unchanged.
        throw (T) thrown;
    }
}
