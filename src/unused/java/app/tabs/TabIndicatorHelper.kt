/*
 * Computes tab indicator geometry for a `TabLayout` and also implements several factory and binder
 * interfaces, with `kind` selecting what `provide` and `toString` return. `getIndicatorBounds`
 * yields the indicator rectangle for one tab, and `interpolateBounds` blends the rectangles of two
 * tabs by `positionOffset` to move the indicator horizontally. `b` always throws, and `e` calls
 * `b`, so creation through those two never returns. `asInterface` follows the same local-or-proxy
 * binder pattern as `EditorHelper`.
 */
package app.tabs

import android.app.Application
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.view.View
import androidx.lifecycle.d1_2
import androidx.lifecycle.f1_2
import androidx.lifecycle.i1_2
import androidx.lifecycle.w0_2
import animation.Interpolation
import app.editing.EditorHelper
import binding.BinderConverter
import binding.BinderSource
import buffers.Buffer
import com.google.android.gms.common.api.ApiException
import com.google.android.material.tabs.TabLayout
import display.DisplayUnits
import errors.ErrorCodeException
import events.EventListener
import extras.ModelExtras
import failures.FailureException
import failures.FailureMapper
import hsdp.HsdpService
import hsdp.HsdpServiceProxy
import hsdp.HsdpServiceStub
import integrity.InstanceProvider
import kotlin.jvm.internal.e_2
import kotlin.jvm.internal.v_2
import kotlin.math.max
import kotlin.math.min
import model.Entity
import radix.RadixCheck
import reading.ValueReader
import streams.BufferedStream
import strings.Concat
import tabview.TabView

class TabIndicatorHelper : f1_2, BinderConverter, InstanceProvider, EventListener, FailureMapper, ValueReader {
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * `kind` is fixed at 12 here, so `provide` on such an instance returns `EditorHelper(11)`.
     */
    constructor(binderSource: BinderSource, provider: InstanceProvider) {
        kind = 12
    }

    companion object {
        @JvmField
        var instance: TabIndicatorHelper? = null

        /**
         * For example, a capacity of 100 becomes 4096, 50000 stays 50000, and 2000000 becomes
         * 1048576.
         */
        @JvmStatic
        fun createBuffer(capacity: Int): BufferedStream {
            // Clamp the capacity between 4 KiB and 1 MiB
            return BufferedStream(Buffer(), min(1024 * 1024, max(1024 * 4, capacity)))
        }

        /**
         * Get actual indicator bounds.
         */
        @JvmStatic
        fun getIndicatorBounds(tabLayout: TabLayout, tab: View?): RectF {
            // A missing tab gives an all-zero rectangle.
            if (tab == null) return RectF()

            // When `P` is true or the view is not a `TabView`, the code skips this branch and uses
            // the full view bounds at the end.
            if (!tabLayout.P && tab is TabView) {
                // The indicator for regular mode is limited by the content width rather than the width of tab
                // So we should calculate the bounds of indicator differently

                val textWidth = tab.contentWidth
                val textHeight = tab.contentHeight

                // A content width below `minTextWidth` is raised to it, so short labels still get
                // a visible indicator.
                val minTextWidth = DisplayUnits.dpToPx(tab.context, 24).toInt()
                val tabWidth = if (textWidth < minTextWidth) minTextWidth else textWidth

                // Integer halving truncates. For example, left 100 and right 301 give a centre of
                // 200, and a `tabWidth` of 73 puts 36 on each side, so the result is 72 wide.
                val tabCenterX = (tab.left + tab.right) / 2
                val tabCenterY = (tab.top + tab.bottom) / 2

                val left = tabCenterX - tabWidth / 2
                val top = tabCenterY - textHeight / 2
                val right = tabCenterX + tabWidth / 2
                val bottom = tabCenterY + textHeight / 2

                return RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            }

            return RectF(tab.left.toFloat(), tab.top.toFloat(), tab.right.toFloat(), tab.bottom.toFloat())
        }
    }

    /**
     * Never returns; the failure is rethrown unchanged.
     */
    override fun map(failure: FailureException): Any {
        throw failure
    }

    override fun b(modelClass: Class<*>): d1_2 {
        throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
    }

    override fun provide(): Any {
        when (kind) {
            12 -> return EditorHelper(11)
            else -> return TabIndicatorHelper(14)
        }
    }

    /**
     * A missing "error" key reads as 0, so it returns null just like an explicit 0. Any other code
     * becomes an `ErrorCodeException` carrying that code.
     */
    fun getApiException(bundle: Bundle): ApiException? {
        val errorCode = bundle.getInt("error")
        if (errorCode == 0) {
            return null
        }
        return ErrorCodeException(errorCode, null)
    }

    /**
     * `b` always throws `UnsupportedOperationException`, so the call ends there.
     */
    override fun e(modelClass: Class<*>, extras: ModelExtras): d1_2 {
        b(modelClass)
        throw NullPointerException()
    }

    /**
     * Only codes 6, 7 and 8 get past this check, and for those a payload that is not a `Throwable`
     * throws `ClassCastException`.
     */
    override fun onEvent(code: Int, payload: Any?) {
        if (code != 6 && code != 7 && code != 8) {
            return
        }
        val error = payload as Throwable?
    }

    /**
     * Returns a new `w0_2` on every call, whatever `kind`, `modelClass` and `extras` are.
     */
    override fun h(modelClass: e_2, extras: ModelExtras): d1_2 {
        return w0_2()
    }

    /**
     * `getPackageInfo` throws `NameNotFoundException` when no package of that name is installed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        return packageManager.getPackageInfo(packageName, 64).signatures
    }

    override fun read(entity: Entity): Any? {
        return entity.primaryValue
    }

    /**
     * Left and right come from `Interpolation.lerp` over the two tabs' bounds, truncated to `Int`
     * first. Top and bottom are copied from the drawable's current bounds, so only the horizontal
     * extent changes.
     */
    fun interpolateBounds(
        tabLayout: TabLayout,
        startTab: View?,
        endTab: View?,
        positionOffset: Float,
        indicatorDrawable: Drawable
    ) {
        val startBounds = getIndicatorBounds(tabLayout, startTab)
        val endBounds = getIndicatorBounds(tabLayout, endTab)

        indicatorDrawable.setBounds(
            Interpolation.lerp(
                positionOffset,
                startBounds.left.toInt(),
                endBounds.left.toInt()
            ),
            indicatorDrawable.bounds.top,
            Interpolation.lerp(
                positionOffset,
                startBounds.right.toInt(),
                endBounds.right.toInt()
            ),
            indicatorDrawable.bounds.bottom
        )
    }

    /**
     * Kinds 3, 4 and 5 differ only in the class named inside the angle brackets, and every other
     * kind uses the default `toString`.
     */
    override fun toString(): String {
        when (kind) {
            3 -> {
                val hashCode = hashCode()
                RadixCheck.check(16)
                val hex = Integer.toString(hashCode, 16)
                return Concat.of("CreationExtras.Key@", hex, "<", v_2.a(i1_2::class.java).b(), ">")
            }
            4 -> {
                val hashCode = hashCode()
                RadixCheck.check(16)
                val hex = Integer.toString(hashCode, 16)
                return Concat.of("CreationExtras.Key@", hex, "<", v_2.a(Application::class.java).b(), ">")
            }
            5 -> {
                val hashCode = hashCode()
                RadixCheck.check(16)
                val hex = Integer.toString(hashCode, 16)
                return Concat.of("CreationExtras.Key@", hex, "<", v_2.a(String::class.java).b(), ">")
            }
            else -> return super.toString()
        }
    }

    /**
     * Same pattern as `EditorHelper.asInterface`, with the `IHsdpService` descriptor used both for
     * the local lookup and for the proxy.
     */
    override fun asInterface(binder: IBinder?): Any? {
        val stubId = HsdpServiceStub.stubId
        if (binder == null) {
            return null
        }
        val localInterface: IInterface? = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService")
        if (localInterface is HsdpService) {
            return localInterface
        }
        return HsdpServiceProxy(binder, "com.google.android.play.core.hsdp.protocol.IHsdpService")
    }
}
