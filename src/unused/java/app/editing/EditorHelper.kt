/*
 * Holds several unrelated helpers in one class, and `kind` chooses what the factory, provider and
 * `toString` methods return. The static `deleteSpanAround` widens a deletion range around a
 * collapsed cursor so that it covers every overlapping `SpanWrapper`, then deletes that range
 * inside a batch edit. `create` and `close` form a pair: the executor that `create` builds is the
 * object that `close` expects and shuts down. `initialize` installs this helper as a request's
 * interceptor, and `intercept` rewrites requests that cannot be sent with their own method.
 * `asInterface` turns a binder into a local service or a proxy.
 */
package app.editing

import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.text.Editable
import android.text.Selection
import androidx.fragment.app.j1_2
import androidx.lifecycle.d1_2
import androidx.lifecycle.f1_2
import binding.BinderConverter
import com.google.android.gms.internal.play_billing.zzkw
import events.EventListener
import extras.ModelExtras
import factories.ModelFactory
import functions.Mapper
import hsdp.HpoaService
import hsdp.HpoaServiceProxy
import hsdp.HpoaServiceStub
import http.ContentTypes
import http.EmptyContent
import http.FormContent
import http.RequestBuilder
import http.RequestSink
import input.BatchEditConnection
import integrity.InstanceProvider
import integrity.ServiceLogger
import kotlin.jvm.internal.e_2
import kotlin.jvm.internal.v_2
import kotlin.math.max
import kotlin.math.min
import menu.MenuCallback
import menu.MenuModel
import model.Entity
import radix.RadixCheck
import reading.ValueReader
import registry.RegistryOwner
import rpc.SharedResource
import rpc.ThreadFactories
import scroll.ScrollListener
import spans.SpanWrapper
import strings.Concat
import styling.StyledText
import transport.NetTransport
import viewmodels.DefaultModel
import widgets.ScrollObserver
import java.util.Arrays
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Only `b`, `provide` and `toString` produce results that depend on `kind`; `e` and `h` branch on
 * it, but every branch does the same thing.
 */
class EditorHelper(@JvmField val kind: Int) : f1_2, Mapper, BinderConverter, SharedResource, InstanceProvider,
    ScrollListener, EventListener, MenuCallback, RequestSink, ScrollObserver, ValueReader {

    companion object {
        @JvmField
        var instance: EditorHelper? = null

        /**
         * Returns true only when at least one `SpanWrapper` overlaps the computed range and the
         * text was deleted. It returns false, leaving the text untouched, for null text, negative
         * lengths, no selection, a non-collapsed selection, a broken surrogate pair, or no
         * overlapping span.
         */
        @JvmStatic
        fun deleteSpanAround(
            ic: BatchEditConnection,
            text: Editable?, beforeLength: Int,
            afterLength: Int, isCodePoint: Boolean
        ): Boolean {
            if (text == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            var selStart = Selection.getSelectionStart(text)
            var selEnd = Selection.getSelectionEnd(text)
            // A value of -1 from `Selection` means the text carries no selection.
            if (selStart == -1 || selEnd == -1) {
                return false
            }
            if (selStart != selEnd) {
                // Selection is not collapsed, can't delete.
                return false
            }

            val spans: Array<SpanWrapper>?
            if (isCodePoint) {
                // Step back over beforeLength code points, keeping surrogate pairs whole; -1 on a broken pair
                var deleteBefore = max(beforeLength, 0)
                val textLength = text.length
                var start = -1
                // If `selStart` lies beyond the text, `start` stays -1 and the method returns
                // false further down.
                if (selStart >= 0 && textLength >= selStart && deleteBefore >= 0) {
                    var offset = selStart
                    var waitingForHigh = false
                    while (true) {
                        if (deleteBefore == 0) {
                            start = offset
                            break
                        }
                        if (--offset < 0) {
                            // Running off the front of the text clamps to 0, so asking for more
                            // code points than exist still succeeds. The exception is stopping
                            // between the halves of a pair, which yields -1.
                            start = if (waitingForHigh) -1 else 0
                            break
                        }
                        val charStart: Char = text[offset]
                        // For example, with "a😀" and the cursor at 3, offset 2 is a low surrogate
                        // and sets `waitingForHigh`. Offset 1 is its high surrogate, so one code
                        // point is consumed and the next pass sets `start` = 1.
                        if (waitingForHigh) {
                            if (!Character.isHighSurrogate(charStart)) {
                                // A low surrogate without a high surrogate before it leaves
                                // `start` at -1.
                                break
                            }
                            --deleteBefore
                            waitingForHigh = false
                        } else if (!Character.isSurrogate(charStart)) {
                            --deleteBefore
                        } else if (Character.isHighSurrogate(charStart)) {
                            // A high surrogate met first while stepping backwards has no low half
                            // after it inside the range, so `start` stays -1.
                            break
                        } else {
                            waitingForHigh = true
                        }
                    }
                }
                // Step forward over afterLength code points the same way
                var deleteAfter = max(afterLength, 0)
                var end = -1
                if (selEnd >= 0 && textLength >= selEnd && deleteAfter >= 0) {
                    var offset = selEnd
                    var waitingForLow = false
                    while (true) {
                        if (deleteAfter == 0) {
                            end = offset
                            break
                        }
                        if (offset >= textLength) {
                            // As at the front, reaching the end clamps to `textLength` unless the
                            // scan stopped between the halves of a pair.
                            end = if (waitingForLow) -1 else textLength
                            break
                        }
                        val charEnd: Char = text[offset]
                        if (waitingForLow) {
                            // A high surrogate not followed by a low one leaves `end` at -1.
                            if (!Character.isLowSurrogate(charEnd)) {
                                break
                            }
                            --deleteAfter
                            ++offset
                            waitingForLow = false
                        } else if (!Character.isSurrogate(charEnd)) {
                            --deleteAfter
                            ++offset
                        } else if (Character.isLowSurrogate(charEnd)) {
                            // A lone low surrogate at the scan position leaves `end` at -1.
                            break
                        } else {
                            ++offset
                            waitingForLow = true
                        }
                    }
                }
                // A broken pair on either side aborts the whole call before anything is deleted.
                if (start == -1 || end == -1) {
                    return false
                }
                selStart = start
                selEnd = end
            } else {
                // Without `isCodePoint`, the lengths count UTF-16 chars and are only clamped, with
                // no check on pairs. For example, `selStart` 2 with `beforeLength` 5 gives 0.
                selStart = max((selStart - beforeLength), 0)
                selEnd = min((selEnd + afterLength), text.length)
            }

            spans = text.getSpans(selStart, selEnd, SpanWrapper::class.java)

            // With no overlapping span, nothing is deleted, even when the computed range itself is
            // non-empty.
            return if ((spans != null) && spans.size > 0) {
                // Widens the range to the union with every span, so a span that is only partly
                // covered is removed whole. For example, range 5..7 with a span at 3..9 deletes
                // 3..9.
                for (span: SpanWrapper in spans) {
                    val start = text.getSpanStart(span)
                    val end = text.getSpanEnd(span)
                    selStart = min(start, selStart)
                    selEnd = max(end, selEnd)
                }
                selStart = max(selStart, 0)
                selEnd = min(selEnd, text.length)
                ic.beginBatchEdit()
                text.delete(selStart, selEnd)
                ic.endBatchEdit()
                true
            } else {
                false
            }
        }
    }

    override fun onMenuClosed(menu: MenuModel, allMenusAreClosing: Boolean) {}

    override fun apply(value: Any?): Any? {
        // Any value that is not a `zzkw` throws `ClassCastException`.
        return (value as zzkw).zzQ()
    }

    /**
     * Kinds 1 and 4 get dedicated results, and kind 4 builds its result from `modelClass` through
     * `ModelFactory`. Every other kind ignores `modelClass` and returns a fresh `DefaultModel`.
     */
    override fun b(modelClass: Class<*>): d1_2 {
        when (kind) {
            1 -> return j1_2(true)
            4 -> return ModelFactory.newInstance(modelClass)
            else -> return DefaultModel()
        }
    }

    /**
     * Kinds 10 and 12 each get a `ServiceLogger` with its own tag. Any other kind gets a new
     * `EditorHelper(13)`, whose own `provide` again yields a new `EditorHelper(13)`.
     */
    override fun provide(): Any {
        when (kind) {
            10 -> return ServiceLogger("IntegrityService")
            12 -> return ServiceLogger("StandardIntegrity")
            else -> return EditorHelper(13)
        }
    }

    /**
     * Each call builds a new cached pool whose threads are named from the pattern with a counter.
     * The object is meant to be released through `close`.
     */
    override fun create(): Any {
        return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"))
    }

    /**
     * Every branch delegates to `b`, so `extras` has no effect on the result.
     */
    override fun e(modelClass: Class<*>, extras: ModelExtras): d1_2 {
        when (kind) {
            1 -> return b(modelClass)
            4 -> return b(modelClass)
            else -> return b(modelClass)
        }
    }

    override fun onSubMenuOpened(menu: MenuModel): Boolean {
        return false
    }

    override fun onEvent(code: Int, payload: Any?) {}

    /**
     * Passes `modelClass.a()` to `e`, so the result always comes from `b` and depends only on
     * `kind` and that class.
     */
    override fun h(modelClass: e_2, extras: ModelExtras): d1_2 {
        when (kind) {
            1 -> {
                val javaClass = modelClass.a()
                return e(javaClass, extras)
            }
            4 -> {
                val javaClass = modelClass.a()
                return e(javaClass, extras)
            }
            else -> {
                val javaClass = modelClass.a()
                return e(javaClass, extras)
            }
        }
    }

    override fun initialize(request: RequestBuilder) {
        request.interceptor = this
    }

    /**
     * `shutdown` lets queued and running tasks finish but refuses new ones. Any object other than
     * an `ExecutorService` throws `ClassCastException`.
     */
    override fun close(instance: Any?) {
        (instance as ExecutorService).shutdown()
    }

    /**
     * Paired with `TabIndicatorHelper.read`, which returns `primaryValue` instead.
     */
    override fun read(entity: Entity): Any? {
        return entity.secondaryValue
    }

    // Tunnels the request through POST with the original method in a header when it must not be sent as is
    fun intercept(request: RequestBuilder) {
        // A POST is never rewritten.
        val method = request.requestMethod
        val isPost = method.equals("POST")
        var shouldOverride = false
        if (!isPost) {
            // A GET whose built URL is longer than 2048 chars is tunnelled, for example a
            // 3000-char query URL. A shorter GET falls through to the supported-method check in
            // the else branch.
            if (method.equals("GET") && request.url.build().length > 2048) {
                shouldOverride = true
            } else {
                request.transport as NetTransport
                // `binarySearch` is negative when the method is absent, which marks it for
                // override. This is correct only while `SUPPORTED_METHODS` is sorted in natural
                // string order.
                shouldOverride = Arrays.binarySearch(NetTransport.SUPPORTED_METHODS, method) < 0
            }
        }
        if (shouldOverride) {
            // Captured before `setRequestMethod` replaces it, because the header must carry the
            // old method.
            val originalMethod = request.requestMethod
            request.setRequestMethod("POST")
            request.headers.set("X-HTTP-Method-Override", originalMethod)
            // For GET, a copy of the URL becomes the form body and the URL is then cleared, so the
            // parameters travel only in the body. The return skips the empty-content step because
            // the request now has content.
            if (originalMethod.equals("GET")) {
                val url = request.url.copy()
                val contentType = ContentTypes.FORM
                val content = FormContent(contentType)
                content.data = url
                request.content = content
                request.url.clear()
                return
            }
            // Other tunnelled methods keep any body they already had and receive an `EmptyContent`
            // only when none is set.
            if (request.content == null) {
                request.content = EmptyContent()
            }
        }
    }

    /**
     * Null gives false, as does any `CharSequence` that is not a `StyledText`.
     */
    fun isSpannableText(text: CharSequence?): Boolean {
        return text is StyledText
    }

    override fun onScrollLimit(deviceId: Int, source: Int, axis: Int, isStart: Boolean) {}

    override fun onScrollProgress(deviceId: Int, source: Int, axis: Int, deltaInPixels: Int) {}

    /**
     * Kinds 2 and 3 render a key label from the hash in signed hex, for example 255 gives "ff" and
     * -1 gives "-1", followed by the class name from `v_2.a(...).b()`. Other kinds use the default
     * `toString`.
     */
    override fun toString(): String {
        when (kind) {
            2 -> {
                val hashCode = hashCode()
                RadixCheck.check(16)
                val hex = Integer.toString(hashCode, 16)
                return Concat.of("CreationExtras.Key@", hex, "<", v_2.a(RegistryOwner::class.java).b(), ">")
            }
            3 -> {
                val hashCode = hashCode()
                RadixCheck.check(16)
                val hex = Integer.toString(hashCode, 16)
                return Concat.of("CreationExtras.Key@", hex, "<", v_2.a(Bundle::class.java).b(), ">")
            }
            else -> return super.toString()
        }
    }

    /**
     * A null binder gives null. An in-process object registered under the descriptor is returned
     * directly, and any other binder is wrapped in a proxy. Both calls must use the same
     * descriptor string.
     */
    override fun asInterface(binder: IBinder?): Any? {
        val stubId = HpoaServiceStub.stubId
        if (binder == null) {
            return null
        }
        val localInterface: IInterface? = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService")
        if (localInterface is HpoaService) {
            return localInterface
        }
        return HpoaServiceProxy(binder, "com.google.android.play.core.hsdp.protocol.IHpoaService")
    }
}
