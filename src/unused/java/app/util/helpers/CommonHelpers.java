/*
 * Static helpers for joining strings with StringBuilder, small integer sums used as length
 * estimates, reading a binder wrapper from a Parcel, releasing a resource, and showing, hiding or
 * detaching a View according to a state ordinal. The methods share no state. Those that take a
 * StringBuilder append to the caller's builder in argument order. Those that return a String
 * return the builder's whole content, including anything it already held, not just the parts they
 * added.
 */
package app.util.helpers;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.concurrent.futures.l_2;
import androidx.fragment.app.g1_2;
import androidx.fragment.app.i0_2;

import com.google.android.gms.dynamic.IObjectWrapper;

import errors.Unsupported;

import java.util.concurrent.ExecutorService;

import states.StateOrdinals;

import support.Failures;

public abstract class CommonHelpers implements l_2 {
    /**
     * Appends in argument order, so ("a", "b", "c", 7) adds "abc7"; a null string is appended as
     * the text "null".
     */
    public static void appendStringsAndInt(StringBuilder sb, String s1, String s2, String s3, int i) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(i);
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Maps the state ordinal to one View action: 0 detaches the view from a ViewGroup parent, and
     * 1, 2 and 3 set VISIBLE (0), GONE (8) and INVISIBLE (4); any other ordinal leaves the view
     * untouched.
     */
    public static final void applyVisibility(View view, int i) {
        // Throws NullPointerException here for a null view, before the state is looked at.
        view.getClass();

        ViewParent parent;
        switch (StateOrdinals.ordinal(i)) {
            case 0:
                parent = view.getParent();
                // A parent that is not a ViewGroup, or no parent at all, turns the removal into a
                // no-op.
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    if (g1_2.G(2)) {
                        view.toString();
                        viewGroup.toString();
                    }
                    viewGroup.removeView(view);
                }
                return;
            case 1:
                if (g1_2.G(2)) {
                    view.toString();
                }
                view.setVisibility(0);
                return;
            case 2:
                if (g1_2.G(2)) {
                    view.toString();
                }
                view.setVisibility(8);
                return;
            case 3:
                if (g1_2.G(2)) {
                    view.toString();
                }
                view.setVisibility(4);
                return;
            default:
                return;
        }
    }

    /**
     * Counts the characters of the decimal form, sign included: digitCountPlus(-42, 1) is 3 + 1 =
     * 4.
     */
    public static int digitCountPlus(int i, int i2) {
        return String.valueOf(i).length() + i2;
    }

    /**
     * Multiplies before dividing so the fraction survives until the end: (7 * 3) / 2 + 1 = 10 + 1
     * = 11. The division truncates toward zero, an i3 of 0 throws ArithmeticException, and a large
     * product can overflow int.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return ((i * i2) / i3) + i4;
    }

    public static int sumOfFive(int i, int i2, int i3, int i4, int i5) {
        return i + i2 + i3 + i4 + i5;
    }

    /**
     * Unlike lengthPlusInt, a null str throws NullPointerException here.
     */
    public static int lengthPlusInts(int i, int i2, String str) {
        return i + i2 + str.length();
    }

    public static int lengthPlusInt(int i, String str) {
        // String.valueOf turns a null str into "null", so lengthPlusInt(2, null) gives 4 + 2 = 6.
        return String.valueOf(str).length() + i;
    }

    /**
     * Recycles the parcel after reading, so the caller hands the parcel over and must not use it
     * after this returns.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return asInterface;
    }

    /**
     * The output order differs from the parameter order: (1, 2, "a", "b") gives "a1b2". A null str
     * throws NullPointerException from the StringBuilder constructor.
     */
    public static String concatIntsAndStrings(int i, int i2, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    /**
     * Returns the whole builder, so earlier text comes first: with sb holding "x",
     * appendIntAndString(5, "n", sb) returns "xn5".
     */
    public static String appendIntAndString(int i, String str, StringBuilder sb) {
        sb.append(str);
        sb.append(i);
        return sb.toString();
    }

    public static String concatWithObject(String str, i0_2 value, String str2) {
        return new StringBuilder(str).append(value).append(str2).toString();
    }

    /**
     * A null first string throws NullPointerException, while a null second string is appended as
     * "null".
     */
    public static String concatTwo(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }



    public static String appendTwoAndBuild(String str, String str2, StringBuilder sb) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendLongAndBuild(StringBuilder sb, long j, String str) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendCharAndBuild(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    /**
     * The order is string, int, string, so ("w=", 3, "px") on an empty builder returns "w=3px".
     */
    public static String appendMixedAndBuild(StringBuilder sb, String str, int i, String str2) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendFourAndBuild(StringBuilder sb, String str, int i, String str2, int i2) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        return sb.toString();
    }

    public static String appendFourStringsAndBuild(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending: (3, "a", "b") holds
     * "a3b".
     */
    public static StringBuilder newBuilderWithParts(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder newBuilderFromFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * Any non-null argument takes the first branch and is closed with close(). A null argument
     * fails every instanceof test, because instanceof is false for null, and so ends at
     * Unsupported.raise().
     */
    public static void closeResource(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else if (closeable instanceof ExecutorService) {
            androidx.work.impl.background.systemjob.a_2.i((ExecutorService) closeable);
        } else if (closeable instanceof TypedArray) {
            ((TypedArray) closeable).recycle();
        } else if (closeable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) closeable).release();
        } else if (closeable instanceof MediaDrm) {
            ((MediaDrm) closeable).release();
        } else if (closeable instanceof DrmManagerClient) {
            ((DrmManagerClient) closeable).release();
        } else if (closeable instanceof ContentProviderClient) {
            ((ContentProviderClient) closeable).release();
        } else {
            Unsupported.raise();
        }
    }

    /**
     * Null passes silently; only a non-null object reaches Failures.fail().
     */
    public static void failIfNotNull(Object obj) {
        if (obj != null) {
            Failures.fail();
        }
    }

    /**
     * Same order as appendFourAndBuild, but it returns nothing and leaves sb open for more
     * appends.
     */
    public static void appendFourParts(StringBuilder sb, String s1, int i, String s2, int i2) {
        sb.append(s1);
        sb.append(i);
        sb.append(s2);
        sb.append(i2);
    }

    /**
     * The long is appended in decimal: ("t=", 5000L, "ms") adds "t=5000ms".
     */
    public static void appendLongParts(StringBuilder sb, String s1, long i, String s2) {
        sb.append(s1);
        sb.append(i);
        sb.append(s2);
    }

    public static void appendThreeStrings(StringBuilder sb, String s1, String s2, String s3) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
    }
}
