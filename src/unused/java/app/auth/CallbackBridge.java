/*
 * Adapts one shared `target` object to several unrelated callback roles, and each method casts
 * `target` to the type it needs: a ToolbarController for the menu callbacks, an h3_2 char buffer
 * for appendChar and appendQuoted, a DirectionAlgorithm for detectDirection, a Context for zza, an
 * EventTransport for sendRequest, and an m5_2 for initialize, execute and executeWithToken. The
 * `finished` flag is the shared state, and its meaning depends on the caller: a re-entry guard
 * while a menu closes, the fallback answer for text direction, a skip switch for sending, and a
 * marker that the m5_2 stack is already loaded. Calling a method whose cast does not match the
 * object held in `target` fails with a ClassCastException. For the m5_2 role, the stack must be
 * filled before instructions run: execute fills it inline and executeWithToken calls initialize,
 * each only while `finished` is false.
 */
package app.auth;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.f0_2;
import androidx.room.a0_2;

import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzkw;
import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;
import com.google.android.recaptcha.internal.bc;
import com.google.android.recaptcha.internal.bd;
import com.google.android.recaptcha.internal.ce;
import com.google.android.recaptcha.internal.e1_2;
import com.google.android.recaptcha.internal.f7_2;
import com.google.android.recaptcha.internal.h3_2;
import com.google.android.recaptcha.internal.h6_2;
import com.google.android.recaptcha.internal.ig;
import com.google.android.recaptcha.internal.jb;
import com.google.android.recaptcha.internal.l5_2;
import com.google.android.recaptcha.internal.lh;
import com.google.android.recaptcha.internal.m5_2;
import com.google.android.recaptcha.internal.md;
import com.google.android.recaptcha.internal.n0_2;
import com.google.android.recaptcha.internal.o2_2;
import com.google.android.recaptcha.internal.o5_2;
import com.google.android.recaptcha.internal.q5_2;
import com.google.android.recaptcha.internal.t0_2;
import com.google.android.recaptcha.internal.u8_2;
import com.google.android.recaptcha.internal.ub;
import com.google.android.recaptcha.internal.w1_2;
import com.google.android.recaptcha.internal.xa;
import com.google.android.recaptcha.internal.zb;
import com.google.android.recaptcha.internal.zg;
import com.galbetor.businessx.MainActivity;

import actionbar.ToolbarController;

import app.ui.handlers.BillingErrorRunnable;

import billing.ConnectionListener;
import billing.SetupResult;

import errors.InterpreterException;

import events.EventPriority;
import events.LogEvent;

import helpers.ResultHandler;

import j$.util.Optional;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.function.Function;

import json.JsonEscapes;

import menu.BasePopup;
import menu.PopupHelper;
import menu.PresenterCallback;
import menu.RecalcCallback;

import strings.StringHelper;

import text.DirectionAlgorithm;

import transport.EventTransport;

import widget.OverflowPresenter;

/**
 * One instance serves only the role that matches the object placed in `target`, so callers pick
 * the methods that fit that object.
 */
public class CallbackBridge implements PresenterCallback, zzg, ConnectionListener {
    /**
     * Untyped on purpose, because each method casts it to its own expected type; assign it before
     * calling any method that reads it.
     */
    public Object target;
    /**
     * Read and written by nearly every method with a different meaning in each, so clearing it in
     * one role (for example through reset) changes the behaviour of the others.
     */
    public boolean finished;



    /**
     * Delegates to the single-argument constructor for the algorithm, then overrides `finished`,
     * which detectDirection returns when the text has no strongly directional character.
     */
    public CallbackBridge(DirectionAlgorithm algorithm, boolean finished) {
        this(algorithm);
        this.finished = finished;
    }

    @Override
    public void onMenuClosed(RecalcCallback menu, boolean allMenusAreClosing) {
        ToolbarController outer = (ToolbarController)target;
        if (finished) return;
        finished = true;

        // Reaches the action menu view through the toolbar wrapper; when the view or its presenter
        // is null, the overflow dismissal is skipped but the window callback is still told the
        // panel closed.
        ActionMenuView mb = outer.toolbarWrapper.a.k;
        if (mb != null) {
            OverflowPresenter presenter = mb.D;
            if (presenter != null) {
                presenter.hideOverflowMenu();
                PopupHelper popup = presenter.popupHelper;
                // Dismisses the popup only while it is showing, so a second close does not dismiss
                // an already hidden popup.
                if (popup != null && popup.isShowing()) {
                    ((BasePopup) popup.currentPopup).dismiss();
                }
            }
        }

        Window.Callback cb = outer.windowCallback;
        // Uses the same panel id, 108, that onMenuOpened passes, so the window callback sees
        // matching open and close notifications.
        cb.onPanelClosed(108, menu);

        finished = false;
    }

    /**
     * Clears the guard or flag for every role, including the menu re-entry guard and the loaded
     * marker used by execute and initialize.
     */
    public void reset() {
        finished = false;
    }

    /**
     * Appends one char by reserving a slot with d(index, count), writing at the old length and
     * advancing `l`; for example, with l = 3 the char lands at index 3 and l becomes 4.
     */
    public void appendChar(char c) {
        h3_2 queue = (h3_2) target;
        int currIndex = queue.l;
        // Make sure there is room for one more character.
        queue.d(currIndex, 1);

        // `m` is read only after d has run, so the write goes into whatever array d leaves in
        // place.
        char[] elements = (char[]) queue.m;
        queue.l = currIndex + 1;
        elements[currIndex] = c;
    }

    /**
     * Appends the given string to the internal buffer, surrounded by quotes.
     */
    public void appendQuoted(String str) {
        // Forces a NullPointerException on a null string before the buffer is touched.
        str.getClass();
        h3_2 queue = (h3_2) target;

        // Determine if the string is safe to write directly. This lets us use a
        // single write operation in the most common case.
        int length = str.length();

        // First, make room for the string + 2 quotes.
        queue.d(queue.l, length + 2);

        // Taken after the reservation, so the array already has room for the opening quote, the
        // raw text and the closing quote.
        char[] elements = (char[]) queue.m;
        int currIndex = queue.l;

        // Add the first double quote.
        elements[currIndex++] = '"';

        // Worked example: with l = 5 and "ab", d(5, 4) reserves room, the quote goes at 5, 'a' and
        // 'b' at 6 and 7, end = 8, the closing quote at 8, and l becomes 9.
        int end = currIndex + length;
        // Copies the text optimistically and then scans the copy, so a string that needs no
        // escaping costs one bulk copy plus one pass.
        str.getChars(0, length, elements, currIndex);
        for (int i = currIndex; i < end; i++) {
            char c = elements[i];
            // Characters at or beyond the MARKERS table length are never escaped; a nonzero marker
            // means the character needs escaping.
            if (c < JsonEscapes.MARKERS.length && JsonEscapes.MARKERS[c] != 0) {
                // The string requires escaping: write it again from the first
                // character that needs it, escaping as we go.
                for (int j = i - currIndex; j < length; j++) {
                    h3_2 s = (h3_2) this.target;
                    h3_2 sb = s;
                    // Reserves two slots at i on each pass, enough for the backslash-plus-char
                    // form; the replacement branch reserves its own length separately.
                    sb.d(i, 2);

                    char cj = str.charAt(j);
                    if (cj < JsonEscapes.MARKERS.length) {
                        byte metadata = JsonEscapes.MARKERS[cj];
                        if (metadata != 0) {
                            // A marker equal to 1 selects a whole replacement string from
                            // REPLACEMENTS; any other nonzero marker m is written as two chars, a
                            // backslash followed by (char) m.
                            if (metadata == 1) {
                                String replacement = JsonEscapes.REPLACEMENTS[cj];

                                int repLen = replacement.length();
                                s.d(i, repLen);

                                char[] storage = (char[]) s.m;
                                replacement.getChars(0, replacement.length(), storage, i);

                                // Advances i past the replacement and records it in `l` before
                                // continuing, so the next reservation starts after it.
                                i += replacement.length();
                                s.l = i;

                                continue;
                            } else {
                                char[] storage = (char[]) s.m;
                                storage[i++] = '\\';
                                storage[i++] = (char) metadata;
                                s.l = i;
                            }
                        } else {
                            // An unmarked char is copied as is; `l` is not updated here because i
                            // tracks the position and `l` is set once after the closing quote.
                            char[] storage = (char[]) s.m;
                            storage[i++] = cj;
                        }
                    } else {
                        // Chars beyond the MARKERS table are copied as is, like unmarked ones.
                        char[] storage = (char[]) s.m;
                        storage[i++] = cj;
                    }
                }

                // Write the ending '"'.
                h3_2 s = (h3_2) this.target;
                h3_2 sb = s;
                // Reserves one slot for the closing quote after all escaped output.
                sb.d(i, 1);

                char[] storage = (char[]) s.m;
                storage[i++] = '"';

                // Stores the final write position, which now covers the opening quote, the
                // unescaped prefix, the escaped remainder and the closing quote.
                s.l = i;

                // Returns here so the fast-path ending below does not overwrite the escaped output
                // with a quote at the unescaped end.
                return;
            }
        }

        // If this code is executed, it means the string did not require escaping
        // and has already been written to the internal buffer.
        // Place the end quote.
        elements[end] = '"';
        // Sets the length to cover the opening quote, the text and the closing quote in one step.
        queue.l = end + 1;
    }



    /**
     * Forwards the open event with panel id 108 and always returns true, so the menu is shown
     * whatever the window callback does.
     */
    @Override public boolean onMenuOpened(RecalcCallback menu) {
        Window.Callback cb = ((ToolbarController)this.target).windowCallback;
        cb.onMenuOpened(108, menu);
        return true;
    }

    /**
     * Also serves as the fallback result of detectDirection when no strongly directional character
     * decides.
     */
    public boolean isFinished() {
        return finished;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * Returns true when the first strongly directional character among the first count chars is
     * right-to-left, false when it is left-to-right, and otherwise the value of `finished`; for
     * example, in "12 ab" the digits and space are weak or neutral and 'a' is left-to-right, so
     * the result is false.
     */
    public boolean detectDirection(CharSequence seq, int count) {
        // Rejects a null sequence, a negative count or a count longer than the sequence; it
        // reports through ResultHandler.invalidArgument() and then returns false.
        if (seq == null || count < 0 || seq.length() - count < 0) {
            ResultHandler.invalidArgument();
            return false;
        }

        DirectionAlgorithm directionalityEstimator = (DirectionAlgorithm)target;

        // A null `target` skips the scan entirely and returns the fallback flag.
        if (directionalityEstimator == null) {
            return isFinished();
        }

        int state = 2;
        int index = 0;

        // State 2 means still undecided, so the loop stops at the first strong character or after
        // count characters, whichever comes first.
        while (index < count && state == 2) {
            byte dirType = Character.getDirectionality(seq.charAt(index));

            switch (dirType) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    state = 0;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    state = 1;
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    state = 0;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    state = 1;
                    break;
                // Weak and neutral types such as digits, spaces and punctuation leave the state
                // undecided so scanning continues.
                default:
                    state = 2;
                    break;
            }
            ++index;
        }

        switch (state) {
        case 0:
            // We know the direction.
            return false;
        case 1:
            // We know the direction.
            return true;
        default:
            // No strong directionality character was found.
            return isFinished();
        }
    }

    @Override
    public Object zza() {
        // Passes `target` as the Context and `finished` as the flag to the factory lambda and
        // returns whatever it builds.
        return HsdpDeepLinkServiceFactory._lambda$createInternal$0((Context)this.target, this.finished);
    }

    /**
     * When `finished` is true, skips sending and makes the same zzc.zzn call used on failure;
     * otherwise it wraps the entry in a default-priority LogEvent and sends it through the
     * EventTransport held in `target`.
     */
    public void sendRequest(zzkw entry) {
        boolean done = finished;
        String str1="";
        if(done) {
            String value = "";
            str1=value;
            zzc.zzn(str1, "");
            return;
        }
        try {
            final LogEvent event = new LogEvent(entry, EventPriority.DEFAULT, null);
            ((EventTransport)target).send(event, new ResultHandler());

        } catch (Throwable th) {
            // Catches any Throwable, including a ClassCastException from the cast and any failure
            // raised by send, and turns it into the zzc.zzn call instead of propagating it.
            zzc.zzn(str1, "");
        }
    }

    /**
     * Loads the m5_2 stack once: while `finished` is false it builds a table from ig keys to q5_2
     * values, pushes 89 looked-up values and then 592 null-wrapped values, 681 entries in all, and
     * only then sets `finished`.
     */
    public void initialize() throws InterpreterException {
        boolean ready = finished;
        m5_2 vm = (m5_2)target;
        String prefix = ce.a("");
        if (!ready) {
            try {
                if (false) {
                    throw (o2_2) null;
                }
                HashMap constants = l5_2.a;
                a0_2 mapBuilder = new a0_2(4, 2);
                mapBuilder.o(ig.k, q5_2.f(bc.s));
                mapBuilder.o(ig.l, bd.a(0L));
                mapBuilder.o(ig.m, bd.a(1L));
                mapBuilder.o(ig.n, bd.a(2L));
                mapBuilder.o(ig.o, bd.a(3L));
                mapBuilder.o(ig.p, bd.a(4L));
                mapBuilder.o(ig.q, bd.a(7L));
                mapBuilder.o(ig.r, bd.a(-1L));
                mapBuilder.o(ig.s, bd.a(-2L));
                mapBuilder.o(ig.t, q5_2.f(jb.b));
                mapBuilder.o(ig.u, q5_2.f(jb.d));
                mapBuilder.o(ig.v, q5_2.f(jb.j));
                mapBuilder.o(ig.w, q5_2.f(jb.k));
                mapBuilder.o(ig.x, q5_2.f(jb.n));
                mapBuilder.o(ig.y, q5_2.f(bc.n));
                mapBuilder.o(ig.z, q5_2.f(jb.f));
                mapBuilder.o(ig.A, q5_2.f(jb.g));
                mapBuilder.o(ig.B, q5_2.f(jb.h));
                mapBuilder.o(ig.C, q5_2.f(jb.i));
                mapBuilder.o(ig.D, q5_2.f(bc.h));
                mapBuilder.o(ig.E, q5_2.f(bc.j));
                mapBuilder.o(ig.G, q5_2.f(jb.o));
                mapBuilder.o(ig.H, q5_2.f(jb.p));
                mapBuilder.o(ig.I, q5_2.f(jb.s));
                mapBuilder.o(ig.J, q5_2.f(jb.t));
                mapBuilder.o(ig.K, q5_2.f(jb.u));
                mapBuilder.o(ig.L, q5_2.f(jb.v));
                mapBuilder.o(ig.M, q5_2.f(bc.b));
                mapBuilder.o(ig.N, q5_2.f(bc.d));
                mapBuilder.o(ig.O, q5_2.f(bc.e));
                mapBuilder.o(ig.P, q5_2.f(bc.f));
                mapBuilder.o(ig.Q, q5_2.f(bc.k));
                mapBuilder.o(ig.R, q5_2.f(bc.l));
                mapBuilder.o(ig.S, q5_2.f(bc.p));
                mapBuilder.o(ig.T, q5_2.f(bc.q));
                mapBuilder.o(ig.U, q5_2.f(bc.u));
                mapBuilder.o(ig.V, q5_2.f(bc.v));
                mapBuilder.o(ig.W, q5_2.f(md.b));
                mapBuilder.o(ig.X, q5_2.f(md.d));
                mapBuilder.o(ig.e0, q5_2.f(md.e));
                mapBuilder.o(ig.Y, q5_2.f(md.j));
                mapBuilder.o(ig.Z, q5_2.f(md.k));
                mapBuilder.o(ig.a0, q5_2.f(md.n));
                mapBuilder.o(ig.b0, q5_2.f(md.q));
                mapBuilder.o(ig.c0, q5_2.f(jb.q));
                mapBuilder.o(ig.d0, q5_2.f(md.l));
                mapBuilder.o(ig.f0, q5_2.f(jb.l));
                mapBuilder.o(ig.g0, q5_2.f(md.g));
                mapBuilder.o(ig.h0, q5_2.f(md.h));
                mapBuilder.o(ig.F, q5_2.f(bc.i));
                mapBuilder.o(ig.i0, q5_2.f(md.p));
                mapBuilder.o(ig.j0, q5_2.f(bc.m));
                mapBuilder.o(ig.k0, q5_2.f(md.o));
                mapBuilder.o(ig.l0, q5_2.f(bc.c));
                mapBuilder.o(ig.m0, q5_2.f(md.c));
                mapBuilder.o(ig.n0, q5_2.f(jb.r));
                mapBuilder.o(ig.o0, q5_2.f(md.m));
                mapBuilder.o(ig.p0, q5_2.f(jb.e));
                mapBuilder.o(ig.q0, q5_2.f(md.f));
                mapBuilder.o(ig.r0, q5_2.f(bc.t));
                mapBuilder.o(ig.s0, q5_2.f(jb.c));
                mapBuilder.o(ig.t0, q5_2.f(md.i));
                mapBuilder.o(ig.u0, q5_2.f(bc.o));
                mapBuilder.o(ig.v0, q5_2.f(jb.m));
                mapBuilder.o(ig.w0, q5_2.f(bc.r));
                mapBuilder.o(ig.x0, q5_2.f(bc.g));
                // The finished table is queried below with ig entries found in l5_2.a, so every
                // entry the lookup returns must have a key here or the cast value will be null.
                zb table = mapBuilder.p();

                // Visits keys -1 down to -89 in that order, so the stack receives the values for
                // -1 first and -89 last.
                for (long j = -1L; j >= -89L; j--) {
                    ig entry = (ig) constants.get(Long.valueOf(j));
                    if (entry == null) {
                        // Sizes the message builder to the digit count of j plus 36; for j = -42
                        // that is 3 + 36 = 39.
                        int count = String.valueOf(j).length();
                        StringBuilder builder = new StringBuilder(count + 36);
                        builder.append(prefix);
                        builder.append(j);
                        // A key missing from l5_2.a aborts the load with f0_2 and leaves
                        // `finished` false, so a later call retries from the start.
                        throw new f0_2(builder.toString(), 0);
                    } else {
                        vm.a.r((q5_2)table.get(entry));
                    }
                }

                // Pads the stack with null-wrapped values for indices 89 to 680, giving a total of
                // 681 entries together with the 89 above.
                for (int i = 89; i < 681; i++) {
                    vm.a.r(q5_2.a(null));
                }
            } catch (o2_2 e) {
                f7_2 kind = f7_2.l;
                // An o2_2 raised while building the table is reported as an InterpreterException
                // of kind f7_2.l.
                throw new InterpreterException(kind, e);
            }
            // Set only after every push succeeded, so an exception above leaves the loaded marker
            // false.
            finished = true;
        }
    }

    /**
     * Loads the stack like initialize when `finished` is false, validates the header words read
     * from vm.c, seeds the reader, pushes the argument, and runs instructions until the frame
     * stack is empty, returning the converted top of the value stack.
     */
    public Object execute(Optional optionalReference) throws InterpreterException {
        m5_2 vm = (m5_2)target;
        try {
            if (false) {
                throw (o2_2) null;
            }
            if (false) {
                throw (com.google.android.recaptcha.internal.i0_2) null;
            }
            if (!finished) {
                String prefix = ce.a("");
                try {
                    if (false) {
                        throw (o2_2) null;
                    }
                    HashMap constants = l5_2.a;
                    a0_2 mapBuilder = new a0_2(2, (byte) 0);
                    mapBuilder.o(ig.k, q5_2.f(bc.s));
                    mapBuilder.o(ig.l, bd.a(0L));
                    mapBuilder.o(ig.m, bd.a(1L));
                    mapBuilder.o(ig.n, bd.a(2L));
                    mapBuilder.o(ig.o, bd.a(3L));
                    mapBuilder.o(ig.p, bd.a(4L));
                    mapBuilder.o(ig.q, bd.a(7L));
                    mapBuilder.o(ig.r, bd.a(-1L));
                    mapBuilder.o(ig.s, bd.a(-2L));
                    mapBuilder.o(ig.t, q5_2.f(jb.b));
                    mapBuilder.o(ig.u, q5_2.f(jb.d));
                    mapBuilder.o(ig.v, q5_2.f(jb.j));
                    mapBuilder.o(ig.w, q5_2.f(jb.k));
                    mapBuilder.o(ig.x, q5_2.f(jb.n));
                    mapBuilder.o(ig.y, q5_2.f(bc.n));
                    mapBuilder.o(ig.z, q5_2.f(jb.f));
                    mapBuilder.o(ig.A, q5_2.f(jb.g));
                    mapBuilder.o(ig.B, q5_2.f(jb.h));
                    mapBuilder.o(ig.C, q5_2.f(jb.i));
                    mapBuilder.o(ig.D, q5_2.f(bc.h));
                    mapBuilder.o(ig.E, q5_2.f(bc.j));
                    mapBuilder.o(ig.G, q5_2.f(jb.o));
                    mapBuilder.o(ig.H, q5_2.f(jb.p));
                    mapBuilder.o(ig.I, q5_2.f(jb.s));
                    mapBuilder.o(ig.J, q5_2.f(jb.t));
                    mapBuilder.o(ig.K, q5_2.f(jb.u));
                    mapBuilder.o(ig.L, q5_2.f(jb.v));
                    mapBuilder.o(ig.M, q5_2.f(bc.b));
                    mapBuilder.o(ig.N, q5_2.f(bc.d));
                    mapBuilder.o(ig.O, q5_2.f(bc.e));
                    mapBuilder.o(ig.P, q5_2.f(bc.f));
                    mapBuilder.o(ig.Q, q5_2.f(bc.k));
                    mapBuilder.o(ig.R, q5_2.f(bc.l));
                    mapBuilder.o(ig.S, q5_2.f(bc.p));
                    mapBuilder.o(ig.T, q5_2.f(bc.q));
                    mapBuilder.o(ig.U, q5_2.f(bc.u));
                    mapBuilder.o(ig.V, q5_2.f(bc.v));
                    mapBuilder.o(ig.W, q5_2.f(md.b));
                    mapBuilder.o(ig.X, q5_2.f(md.d));
                    mapBuilder.o(ig.e0, q5_2.f(md.e));
                    mapBuilder.o(ig.Y, q5_2.f(md.j));
                    mapBuilder.o(ig.Z, q5_2.f(md.k));
                    mapBuilder.o(ig.a0, q5_2.f(md.n));
                    mapBuilder.o(ig.b0, q5_2.f(md.q));
                    mapBuilder.o(ig.c0, q5_2.f(jb.q));
                    mapBuilder.o(ig.d0, q5_2.f(md.l));
                    mapBuilder.o(ig.f0, q5_2.f(jb.l));
                    mapBuilder.o(ig.g0, q5_2.f(md.g));
                    mapBuilder.o(ig.h0, q5_2.f(md.h));
                    mapBuilder.o(ig.F, q5_2.f(bc.i));
                    mapBuilder.o(ig.i0, q5_2.f(md.p));
                    mapBuilder.o(ig.j0, q5_2.f(bc.m));
                    mapBuilder.o(ig.k0, q5_2.f(md.o));
                    mapBuilder.o(ig.l0, q5_2.f(bc.c));
                    mapBuilder.o(ig.m0, q5_2.f(md.c));
                    mapBuilder.o(ig.n0, q5_2.f(jb.r));
                    mapBuilder.o(ig.o0, q5_2.f(md.m));
                    mapBuilder.o(ig.p0, q5_2.f(jb.e));
                    mapBuilder.o(ig.q0, q5_2.f(md.f));
                    mapBuilder.o(ig.r0, q5_2.f(bc.t));
                    mapBuilder.o(ig.s0, q5_2.f(jb.c));
                    mapBuilder.o(ig.t0, q5_2.f(md.i));
                    mapBuilder.o(ig.u0, q5_2.f(bc.o));
                    mapBuilder.o(ig.v0, q5_2.f(jb.m));
                    mapBuilder.o(ig.w0, q5_2.f(bc.r));
                    mapBuilder.o(ig.x0, q5_2.f(bc.g));
                    zb table = mapBuilder.p();
                    for (long j = -1; j >= -89; j--) {
                        ig entry = (ig) constants.get(Long.valueOf(j));
                        if (entry == null) {
                            int count = String.valueOf(j).length();
                            StringBuilder sb = new StringBuilder(count + 36);
                            sb.append(prefix);
                            sb.append(j);
                            throw new f0_2(sb.toString());
                        }
                        vm.a.r((q5_2)table.get(entry));
                    }
                    for (int i = 89; i < 681; i++) {
                        vm.a.r(q5_2.a(null));
                    }
                } catch (o2_2 e) {
                    f7_2 kind = f7_2.l;
                    throw new InterpreterException(kind, e);
                }
                finished = true;
            }
            // `channel` and `reader` both refer to vm.c, so d(0L) here and later reads through
            // `reader` act on the same object.
            final com.google.android.recaptcha.internal.b_2 channel = vm.c;
            com.google.android.recaptcha.internal.b_2 reader;
            try {
                if (false) {
                    throw (zg) null;
                }
                if (false) {
                    throw (lh) null;
                }
                reader = vm.c;
                channel.d(0L);
            } catch (zg | lh e) {
                String errorMessage = ce.a("");
                throw new AssertionError(errorMessage, e);
            }
            // Installs an n0_2 in the reader's `d` field before the header reads; the seeded a0_2
            // assigned below replaces it.
            channel.d = new n0_2(28);
            String lowError = ce.a("");
            String highError = ce.a("");
            int header;
            try {
                header = reader.g();
            } catch (lh e) {
                String errorMessage = ce.a("");
                throw new InterpreterException(errorMessage, e);
            }
            // Splits the header into two signed 16-bit halves through shift-based sign extension;
            // for example, header 0x0005FFFF gives low = -1 and high = 5.
            int low = (header & 0xffff) << 16 >> 16;
            int high = (header >> 16 & 0xffff) << 16 >> 16;

            // Both halves must match fixed values; a mismatch throws with the offending half
            // formatted as a short.
            if (low != -14426) {
                String errMsg = lowError.concat(String.format(ce.a(""), Short.valueOf((short) low)));
                throw new InterpreterException(errMsg);
            }

            if (high != 5) {
                String errorMessage = highError.concat(String.format(ce.a(""), Short.valueOf((short) high)));
                throw new InterpreterException(errorMessage);
            }
            String errorMSG = ce.a("");
            int marker;
            try {
                marker = reader.g();
            } catch (lh e) {
                String errorMessage = ce.a("");
                throw new InterpreterException(errorMessage, e);
            }
            // The second word read must equal a fixed marker, checked only after both halves of
            // the first word pass.
            if (marker != 78977249) {
                String errorMessageFinal = errorMSG.concat(String.format(ce.a(""), Integer.valueOf(marker)));
                throw new InterpreterException(errorMessageFinal);
            }
            try {
                // The third word read seeds an xa built with the a_2.a table and wrapped in an
                // a0_2 that replaces the n0_2 installed earlier.
                int[] seed = {reader.g()};
                final int[] table = com.google.android.recaptcha.internal.a_2.a;
                reader.d = new a0_2(new xa(seed[0], table));
            } catch (lh e2) {
                f7_2 e = f7_2.o;
                throw new InterpreterException(e, e2);
            }
            try {
                if (false) {
                    throw (zg) null;
                }
                if (false) {
                    throw (lh) null;
                }
                // Moved to 96 only after the seed is read; executeWithToken uses a caller-supplied
                // value in the same place.
                reader.d(96L);
            } catch (zg | lh e) {
                String errorMessage = ce.a("");
                throw new AssertionError(errorMessage, e);
            }
            ub exitStates = u8_2.a;
            Optional.empty();
            Object value;
            // An absent argument becomes a null-wrapped q5_2; values that are already q5_2 are
            // pushed as is, and anything else is wrapped through q5_2.g.
            if (optionalReference.isPresent()) {
                value = optionalReference.get();
            } else {
                value = q5_2.a(null);
            }
            final q5_2 argument = value instanceof q5_2 ? (q5_2)value : q5_2.g(value);
            final h3_2 stack = vm.a;
            // Pushes the argument and then a null slot, and passes the stack size after both
            // pushes to frames.g, which opens the first frame that the loop below runs.
            stack.r(argument);
            stack.r(q5_2.a(null));
            e1_2 frames = vm.b;
            frames.g(0L, 0L, stack.l);
            // Runs one instruction per pass: it records the cursor position for error reports,
            // reads an index with f(), fetches that stack entry with t(), takes its Function with
            // p() and applies it to vm; an empty Optional result means continue.
            while (!((ArrayDeque) frames.k).isEmpty()) {
                com.google.android.recaptcha.internal.b_2 cursor = vm.c;
                long startPosition = cursor.e();
                Object result;
                // break step keeps the Function's own result, while break failed wraps a status
                // instead: F when the read fails, m when the fetch fails, n when the entry has no
                // Function, and G when the Function throws.
                step: {
                    h6_2 failure;
                    failed: {
                        long position;
                        try {
                            position = cursor.f();
                        } catch (lh e) {
                            failure = h6_2.F;
                            break failed;
                        }
                        q5_2 instruction;
                        try {
                            if (false) {
                                throw (w1_2) null;
                            }
                            instruction = vm.a.t(position);
                        } catch (w1_2 e) {
                            failure = h6_2.m;
                            break failed;
                        }
                        Function function;
                        try {
                            if (false) {
                                throw (o5_2) null;
                            }
                            function = instruction.p();
                        } catch (o5_2 e) {
                            failure = h6_2.n;
                            break failed;
                        }
                        try {
                            result = function.apply(vm);
                            break step;
                        } catch (Throwable th) {
                            failure = h6_2.G;
                        }
                    }
                    result = Optional.of(failure);
                }
                Optional outcome = (Optional) result;
                if (outcome.isPresent()) {
                    // A status outside u8_2.a aborts with the position where this instruction
                    // began.
                    if (!u8_2.a.contains(outcome.get())) {
                        f7_2 e2 = f7_2.r;
                        h6_2 failureObject = (h6_2) outcome.get();
                        throw new InterpreterException(e2, failureObject, startPosition);
                    }
                    // For an allowed status, polls the frame state until its c field is 2; each
                    // poll also checks vm.a(), where H is reported as the original status and any
                    // other value is reported as itself.
                    Object exitState = outcome.get();
                    long exitPosition = vm.c.e();
                    long stateCode;
                    // Wait until the frames report the final state.
                    do {
                        try {
                            if (false) {
                                throw (t0_2) null;
                            }
                            stateCode = vm.b.i().c;
                        } catch (t0_2 e) {
                            throw new InterpreterException(f7_2.r, (h6_2) exitState, exitPosition);
                        }
                        Optional failureError = vm.a();
                        if (failureError.isPresent() && failureError.get() == h6_2.H) {
                            throw new InterpreterException(f7_2.r, (h6_2) exitState, exitPosition);
                        }
                        if (failureError.isPresent()) {
                            throw new InterpreterException(f7_2.r, (h6_2) failureError.get(), exitPosition);
                        }
                    } while (stateCode != 2L);
                }
            }
            try {
                if (false) {
                    throw (w1_2) null;
                }
                if (false) {
                    throw (o5_2) null;
                }
                h3_2 a2 = vm.a;
                q5_2 s = a2.s();
                a2.s();
                // Pops twice, returning the converted first value and discarding the second; an
                // empty or mistyped stack maps to kinds f7_2.p and f7_2.q respectively.
                return s.h();
            } catch (w1_2 e) {
                f7_2 type2 = f7_2.p;
                throw new InterpreterException(type2, e);
            } catch (o5_2 e) {
                f7_2 q = f7_2.q;
                throw new InterpreterException(q, e);
            }
        } catch (o2_2 e) {
            // An o2_2 or i0_2 raised anywhere in the run maps to kinds f7_2.m and f7_2.n.
            f7_2 m = f7_2.m;
            throw new InterpreterException(m, e);
        } catch (com.google.android.recaptcha.internal.i0_2 e) {
            f7_2 n = f7_2.n;
            throw new InterpreterException(n, e);
        }
    }

    /**
     * Runs like execute but loads the stack through initialize(), installs n0_2(false) before the
     * header reads, checks the second word against a computed value, starts at `inputValue`
     * instead of 96, and waits for a computed frame state instead of 2.
     */
    public Object executeWithToken(long inputValue, Optional optionalReference) throws InterpreterException {
        m5_2 vm = (m5_2)target;
        try {
            if (false) {
                throw (o2_2) null;
            }
            if (false) {
                throw (com.google.android.recaptcha.internal.i0_2) null;
            }
            if (!finished) {
                // An InterpreterException from the load propagates unchanged, and the header is
                // not read.
                initialize();
            }
            final com.google.android.recaptcha.internal.b_2 channel = vm.c;
            com.google.android.recaptcha.internal.b_2 reader;
            try {
                if (false) {
                    throw (zg) null;
                }
                if (false) {
                    throw (lh) null;
                }
                reader = vm.c;
                channel.d(0L);
            } catch (zg | lh e) {
                String errorMessage = ce.a("");
                throw new AssertionError(errorMessage, e);
            }
            channel.d = new n0_2(false);
            int integer;
            try {
                integer = reader.g();
            } catch (lh cause) {
                final String s3 = ce.a("");
                throw new InterpreterException(s3, cause);
            }
            final int n5 = (integer & 0xffff) << 16 >> 16;
            final int n9 = (integer >> 16 & 0xffff) << 16 >> 16;
            // Same signed-half check as execute, but the exceptions carry an extra 0 argument.
            if (n5 != -14426) {
                Object[] args = {(short) n5};
                final String formattedString = String.format(ce.a(""), args);
                final String format = ce.a("").concat(formattedString);
                throw new InterpreterException(format, 0);
            }
            if (n9 != 5) {
                Object[] args = {(short) n9};
                final String formattedString2 = String.format(ce.a(""), args);
                final String format2 = ce.a("").concat(formattedString2);
                throw new InterpreterException(format2, 0);
            }
            // Expected value of the next header word, derived from these constants.
            int[] parts = {};
            int part0 = parts[0];
            int part1 = parts[1];
            int part2 = parts[2];
            int part3 = parts[3];
            int part4 = parts[4];
            int part5 = parts[5];
            int part6 = parts[6];
            int part7 = parts[7];
            int mixed = com.google.android.gms.internal.ads.a_2.i(part1 & ~part0 | part2, part0 & part3 | part4, part5, part6);
            int expected = part7 % 371888680 ^ mixed;
            int g;
            try {
                g = reader.g();
            } catch (lh e2) {
                String f82 = ce.a("");
                throw new InterpreterException(f82, e2);
            }
            // A mismatching second word throws with the value read formatted into the message.
            if (g != expected) {
                Object[] args = {g};
                String c2 = String.format(ce.a(""), args);
                throw new InterpreterException(ce.a("").concat(c2), 0);
            }
            try {
                int[] seed = {reader.g()};
                final int[] array = com.google.android.recaptcha.internal.a_2.a;
                reader.d = new a0_2(new xa(seed[0], array));
            } catch (lh e2) {
                f7_2 d0 = f7_2.o;
                throw new InterpreterException(d0, e2);
            }
            try {
                if (false) {
                    throw (zg) null;
                }
                if (false) {
                    throw (lh) null;
                }
                // Places the reader at the caller's value rather than the fixed 96 used by
                // execute.
                reader.d(inputValue);
            } catch (zg | lh e7) {
                final String s4 = ce.a("");
                throw new AssertionError(s4, e7);
            }
            final ub d2 = u8_2.a;
            Optional.empty();
            Object value;
            if (optionalReference.isPresent()) {
                value = optionalReference.get();
            } else {
                value = q5_2.a(null);
            }
            final q5_2 qVar = value instanceof q5_2 ? (q5_2) value : q5_2.g(value);
            final h3_2 a3 = vm.a;
            a3.r(qVar);
            a3.r(q5_2.a(null));
            final e1_2 frames = vm.b;
            frames.g(0L, 0L, a3.l);
            // The inner loop returns the result as soon as the frame stack is empty; otherwise it
            // runs instructions until one returns a status, which the code below then checks.
            while (true) {
                long beforePollTime;
                Optional failureValue;
                do {
                    if (((ArrayDeque) frames.k).isEmpty()) {
                        try {
                            if (false) {
                                throw (w1_2) null;
                            }
                            if (false) {
                                throw (o5_2) null;
                            }
                            final h3_2 a6 = vm.a;
                            final q5_2 s5 = a6.s();
                            a6.s();
                            return s5.h();
                        } catch (w1_2 cause3) {
                            final f7_2 type3 = f7_2.p;
                            throw new InterpreterException(type3, cause3);
                        } catch (o5_2 cause4) {
                            final f7_2 type4 = f7_2.q;
                            throw new InterpreterException(type4, cause4);
                        }
                    }
                    com.google.android.recaptcha.internal.b_2 cursor = vm.c;
                    beforePollTime = cursor.e();
                    Object result;
                    step: {
                        h6_2 failure;
                        failed: {
                            long position;
                            try {
                                position = cursor.f();
                            } catch (lh e) {
                                failure = h6_2.F;
                                break failed;
                            }
                            q5_2 instruction;
                            try {
                                if (false) {
                                    throw (w1_2) null;
                                }
                                instruction = vm.a.t(position);
                            } catch (w1_2 e) {
                                failure = h6_2.m;
                                break failed;
                            }
                            Function function;
                            try {
                                if (false) {
                                    throw (o5_2) null;
                                }
                                function = instruction.p();
                            } catch (o5_2 e) {
                                failure = h6_2.n;
                                break failed;
                            }
                            try {
                                result = function.apply(vm);
                                break step;
                            } catch (Throwable t22) {
                                failure = h6_2.G;
                            }
                        }
                        result = Optional.of(failure);
                    }
                    failureValue = (Optional) result;
                } while (!failureValue.isPresent());
                // As in execute, a status outside u8_2.a aborts with the cursor position recorded
                // before that instruction.
                if (!u8_2.a.contains(failureValue.get())) {
                    final f7_2 failureType = f7_2.r;
                    throw new InterpreterException(failureType, (h6_2) failureValue.get(), beforePollTime);
                }
                final Object failureElement = failureValue.get();
                // Expected final state, derived from these constants.
                long[] masks = {};
                long mask0 = masks[0];
                long mask1 = masks[1];
                long mask2 = masks[2];
                long mask3 = masks[3];
                long mask4 = masks[4];
                long mask5 = masks[5];
                long mask6 = masks[6];
                long mask7 = masks[7];
                long combined = (~mask0 & mask1 | mask2) + (mask0 & mask3 | mask4) - mask5 + mask6;
                long remainder = mask7 % 553574882L;
                // Cursor position after the status, reported by every exception thrown from the
                // polling loop below.
                final long timePoint = vm.c.e();
                long actualPollTime;
                do {
                    try {
                        if (false) {
                            throw (t0_2) null;
                        }
                        actualPollTime = vm.b.i().c;
                    } catch (t0_2 e) {
                        throw new InterpreterException(f7_2.r, (h6_2) failureElement, timePoint);
                    }
                    final Optional failureStatus = vm.a();
                    // H from vm.a() is reported as the status that started the wait; any other
                    // value present is reported as itself.
                    if (failureStatus.isPresent() && failureStatus.get() == h6_2.H) {
                        final f7_2 failureType = f7_2.r;
                        throw new InterpreterException(failureType, (h6_2) failureElement, timePoint);
                    }
                    if (failureStatus.isPresent()) {
                        final f7_2 failureType2 = f7_2.r;
                        throw new InterpreterException(failureType2, (h6_2) failureStatus.get(), timePoint);
                    }
                } while (actualPollTime != (combined ^ remainder));
            }
        } catch (o2_2 e2) {
            f7_2 r15 = f7_2.m;
            // An o2_2 or i0_2 from any step maps to kinds f7_2.m and f7_2.n, as in execute.
            throw new InterpreterException(r15, e2);
        } catch (com.google.android.recaptcha.internal.i0_2 e8) {
            f7_2 r7 = f7_2.n;
            throw new InterpreterException(r7, e8);
        }
    }

    /**
     * Leaves `target` null and `finished` false; detectDirection is the only method with an
     * explicit null check on `target`, so assign it before using the other roles.
     */
    public CallbackBridge() {}
}
