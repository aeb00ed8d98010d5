package app.recaptcha.coroutines

import a9.c0_2
import android.net.Uri
import android.support.v4.media.session.a_2
import android.view.InputEvent
import com.google.android.recaptcha.internal.a6_2
import com.google.android.recaptcha.internal.c6
import com.google.android.recaptcha.internal.d7
import com.google.android.recaptcha.internal.e0_2
import com.google.android.recaptcha.internal.e1_2
import com.google.android.recaptcha.internal.g5_2
import com.google.android.recaptcha.internal.g7_2
import com.google.android.recaptcha.internal.h4_2
import com.google.android.recaptcha.internal.j8_2
import com.google.android.recaptcha.internal.la
import com.google.android.recaptcha.internal.n0_2
import com.google.android.recaptcha.internal.n3_2
import com.google.android.recaptcha.internal.n7_2
import com.google.android.recaptcha.internal.n9_2
import com.google.android.recaptcha.internal.ne
import com.google.android.recaptcha.internal.p4
import com.google.android.recaptcha.internal.r7_2
import com.google.android.recaptcha.internal.t3_2
import com.google.android.recaptcha.internal.t6_2
import com.google.android.recaptcha.internal.t7_2
import com.google.android.recaptcha.internal.ta
import com.google.android.recaptcha.internal.u6_2
import com.google.android.recaptcha.internal.u9_2
import com.google.android.recaptcha.internal.ua
import com.google.android.recaptcha.internal.v9_2
import com.google.android.recaptcha.internal.w4_2
import com.google.android.recaptcha.internal.w6_2
import com.google.android.recaptcha.internal.w7_2
import com.google.android.recaptcha.internal.x3_2
import com.google.android.recaptcha.internal.x5_2
import com.google.android.recaptcha.internal.y7_2
import com.google.android.recaptcha.internal.y9
import com.google.android.recaptcha.internal.z7_2
import `j$`.util.Optional
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import m1.b1_2
import m1.c1_2
import m1.j0_2
import m1.l0
import m1.s0_2
import m1.t0_2
import m1.u0_2
import m1.z_2
import x8.a0_2
import x8.b0_2
import x8.f0_2
import x8.s1_2
import app.waiter.u_2

class SuspendTask : g8.i, n8.p_2 {

    var label = 0

    // selects which of the merged coroutine bodies runs
    val kind: Int

    var first: Any? = null

    var second: Any? = null

    val third: Any?

    constructor(manager: i2.a_2, uri: Uri, event: InputEvent, completion: e8.c_2) : super(2, completion){
        kind = 14
        first = manager
        second = uri
        third = event
    }

    constructor(captured: Any?, completion: e8.c_2, kind: Int) : super(2, completion){
        this.kind = kind
        third = captured
    }

    constructor(receiver: Any?, captured: Any?, completion: e8.c_2, kind: Int) : super(2, completion){
        this.kind = kind
        second = receiver
        third = captured
    }

    constructor(dataStore: z_2, transform: n8.p_2, completion: e8.c_2) : super(2, completion){
        kind = 16
        second = dataStore
        third = transform
    }

    override fun create(value: Any?, completion: e8.c_2): e8.c_2 {
        return when(kind){
            0 -> SuspendTask(second as a9.i, third as a9.d_2, completion, 0).also { it.first = value }
            1 -> SuspendTask(second as androidx.lifecycle.j_2, third as p4, completion, 1).also { it.first = value }
            2 -> SuspendTask(second as t3_2, third as t6_2, completion, 2).also { it.first = value }
            3 -> SuspendTask(second as d7, third as x3_2, completion, 3).also { it.first = value }
            4 -> SuspendTask(second as n3_2, third as g7_2, completion, 4).also { it.first = value }
            5 -> SuspendTask(second as g7_2, third as x3_2, completion, 5).also { it.first = value }
            6 -> SuspendTask(second as n7_2, third as String, completion, 6).also { it.first = value }
            7 -> SuspendTask(second as r7_2, third as String, completion, 7).also { it.first = value }
            8 -> SuspendTask(second as r7_2, third as t3_2, completion, 8)
            9 -> SuspendTask(third as r7_2, completion, 9).also { it.first = value }
            10 -> SuspendTask(second as y9, third as w7_2, completion, 10)
            11 -> SuspendTask(third as j8_2, completion, 11).also { it.first = value }
            12 -> SuspendTask(second as ne, third as y9, completion, 12)
            13 -> SuspendTask(third as androidx.lifecycle.j_2, completion, 13).also { it.first = value }
            14 -> SuspendTask(first as i2.a_2, second as Uri, third as InputEvent, completion)
            15 -> SuspendTask(third as z_2, completion, 15).also { it.first = value }
            16 -> SuspendTask(second as z_2, third as n8.p_2, completion).also { it.first = value }
            17 -> SuspendTask(third as File, completion, 17).also { it.first = value }
            else -> SuspendTask(second as u_2, third, completion, 18).also { it.first = value }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as e8.c_2) as SuspendTask).invokeSuspend(b8.l_2.a)

    override fun invokeSuspend(result: Any?): Any? {
        when(kind){

            0 -> {
                val unit: Any = b8.l_2.a
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        p9.d_2.j("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    a_2.J0(result)
                } else {
                    a_2.J0(result)
                    val scope = first as x8.z_2
                    val collector = second as a9.i
                    val flow = third as a9.d_2
                    val context = flow.k
                    val capacity = flow.l
                    val channelCapacity = if (capacity == -3) -2 else capacity
                    val overflow = flow.m
                    val start = a0_2.ATOMIC
                    val block = SuspendBlock(flow, null, 0)
                    val channel = a.a_2.a(channelCapacity, overflow, 4)
                    val producerContext = b0_2.t(scope, context)
                    val producer = z8.r_2(producerContext, channel)
                    producer.d0(start, producer, block)
                    label = 1
                    val emitted = c0_2.e(collector, producer, true, this)
                    if (emitted === suspended) {
                        return suspended
                    }
                }
                return unit
            }

            1 -> {
                var outcome: Any? = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                a_2.J0(result)
                if (state != 0) {
                    outcome = result
                } else {
                    val scope = first as n9_2
                    val owner = second as androidx.lifecycle.j_2
                    val context = ((owner.n_3 as ne).m as c9.c_2).k
                    val session = third as p4
                    val task = a6_2(owner, scope, session, null)
                    label = 1
                    outcome = b0_2.A(context, task, this)
                }
                return outcome
            }

            2 -> {
                var outcome: Any? = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                a_2.J0(result)
                if (state != 0) {
                    outcome = result
                } else {
                    val scope = first as y9
                    val record = second as t3_2
                    val request = third as t6_2
                    val block = androidx.room.c_2(record, request, scope, null, 4)
                    label = 1
                    outcome = b0_2.f(block, this)
                }
                return outcome
            }

            3 -> {
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val scope: n9_2
                val loaded: Any?
                if (state != 0) {
                    if (state != 1) {
                        a_2.J0(result)
                        return b8.l_2.a
                    }
                    scope = first as n9_2
                    a_2.J0(result)
                    loaded = result
                } else {
                    a_2.J0(result)
                    scope = first as n9_2
                    val loader = second as d7
                    val request = third as x3_2
                    first = scope
                    label = 1
                    loaded = loader.e(request, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                val wrapper = loaded as v9_2
                first = null
                label = 2
                val target = scope.a
                if ((wrapper.a as n8.p_2).invoke(target, this) === suspended) {
                    return suspended
                }
                return b8.l_2.a
            }

            4 -> {
                var outcome: Any? = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                a_2.J0(result)
                if (state != 0) {
                    outcome = result
                } else {
                    val scope = first as y9
                    val session = second as n3_2
                    val holder = third as g7_2
                    val task = a6_2(session, scope, holder, null, 4)
                    label = 1
                    outcome = b0_2.f(task, this)
                }
                return outcome
            }

            5 -> {
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val pending: Any?
                val scope: y9
                if (state == 0) {
                    a_2.J0(result)
                    scope = first as y9
                    val holder = second as g7_2
                    val config = holder.c
                    val client = holder.a
                    if (config.c() != 3 || (third as x3_2).y() == 0L) {
                        holder.b = false
                        throw z7_2(y7_2.B0, y7_2.v, null, 12)
                    }
                    val request = third as x3_2
                    client.a = request.y()
                    first = scope
                    label = 1
                    pending = v9_2(a6_2(client, null, 5))
                    if (pending === suspended) {
                        return suspended
                    }
                } else {
                    if (state != 1) {
                        a_2.J0(result)
                        return b8.l_2.a
                    }
                    scope = first as y9
                    a_2.J0(result)
                    pending = result
                }
                val wrapper = pending as v9_2
                first = null
                label = 2
                if ((wrapper.a as n8.p_2).invoke(scope, this) === suspended) {
                    return suspended
                }
                return b8.l_2.a
            }

            6 -> {
                val action = third as String
                val client = second as n7_2
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state != 0 && state != 1 && state != 2) {
                    a_2.J0(result)
                    if (state != 3) {
                        return result as String?
                    }
                } else {
                    val scope: y9
                    val pending: Any?
                    if (state == 2) {
                        scope = first as y9
                        a_2.J0(result)
                        pending = result
                    } else {
                        var failed = false
                        var response: Any? = null
                        if (state == 1) {
                            scope = first as y9
                            try {
                                a_2.J0(result)
                                response = result
                            } catch (e: Exception) {
                                failed = true
                            }
                        } else {
                            a_2.J0(result)
                            scope = first as y9
                            try {
                                first = scope
                                label = 1
                                response = n7_2.b(client, action, this)
                                if (response === suspended) {
                                    return suspended
                                }
                            } catch (e: Exception) {
                                failed = true
                            }
                        }
                        if (!failed && response is String?) {
                            return response
                        }
                        // after a failed first attempt the client is reset and the request is sent again
                        first = scope
                        label = 2
                        pending = v9_2(a6_2(client, null, 5))
                        if (pending === suspended) {
                            return suspended
                        }
                    }
                    val wrapper = pending as v9_2
                    first = null
                    label = 3
                    if ((wrapper.a as n8.p_2).invoke(scope, this) === suspended) {
                        return suspended
                    }
                }
                label = 4
                val retried = n7_2.b(client, action, this)
                if (retried === suspended) {
                    return suspended
                }
                return retried as String?
            }

            7 -> {
                val action = third as String
                val client = second as r7_2
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state == 0) {
                    a_2.J0(result)
                }
                val scope = first as n9_2
                val token: h4_2
                try {
                    val loaded: Any?
                    if (state != 0) {
                        a_2.J0(result)
                        loaded = result
                    } else {
                        client.e.put(212, action)
                        val longValue = (client.f.get(1) as Number).toLong()
                        val job = client.k(longValue, Optional.empty())
                        first = scope
                        label = 1
                        loaded = job.r(this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    val value = (loaded as b8.h_2).k
                    a_2.J0(value)
                    val bytes = value as ByteArray
                    val response = w4_2.x(e0_2.w(0, bytes, bytes.size))
                    r7_2.j(client, scope.a)
                    token = r7_2.f(action, response)
                } catch (e: Exception) {
                    // every failure leaves as a z7_2
                    throw e as? z7_2 ?: z7_2(y7_2.B0, y7_2.j0, e.message, 8)
                }
                return b8.h_2(token)
            }

            8 -> {
                val unit: Any = b8.l_2.a
                val store = (second as r7_2).k
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val failure: z7_2
                if (state != 0 && state != 1) {
                    if (state != 2) {
                        val error = first as z7_2
                        a_2.J0(result)
                        throw error
                    }
                    try {
                        a_2.J0(result)
                        return unit
                    } catch (e: z7_2) {
                        failure = e
                    }
                } else {
                    val loaded: Any?
                    if (state == 1) {
                        a_2.J0(result)
                        loaded = result
                    } else {
                        a_2.J0(result)
                        label = 1
                        loaded = store.a(this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    val value = loaded as String? ?: throw z7_2(y7_2.B0, y7_2.o0, null, 12)
                    try {
                        val request = (third as t3_2).D()
                        label = 2
                        n0_2.i(request, value)
                        return unit
                    } catch (e: z7_2) {
                        failure = e
                    }
                }
                first = failure
                label = 3
                val reset = t7_2(store, null, 0)
                if (v9_2(reset) !== suspended) {
                    throw failure
                }
                return suspended
            }

            9 -> {
                val errorType = y7_2.B0
                val client = third as r7_2
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                var scope: y9? = null
                var recaptchaError: z7_2? = null
                var requestError: Exception? = null
                var pending: Any? = null
                when (state) {
                    0, 1 -> {
                        if (state == 0) {
                            a_2.J0(result)
                        }
                        scope = first as y9
                        try {
                            val loaded: Any?
                            if (state == 0) {
                                val job = client.g
                                first = scope
                                label = 1
                                loaded = job.r(this)
                                if (loaded === suspended) {
                                    return suspended
                                }
                            } else {
                                a_2.J0(result)
                                loaded = result
                            }
                            a_2.J0((loaded as b8.h_2).k)
                            return b8.l_2.a
                        } catch (e: z7_2) {
                            recaptchaError = e
                        } catch (e: s1_2) {
                            throw z7_2(errorType, y7_2.p0, e.message, 8)
                        } catch (e: Exception) {
                            requestError = e
                        }
                    }
                    2 -> {
                        scope = second as y9
                        recaptchaError = first as z7_2
                        a_2.J0(result)
                        pending = result
                    }
                    3 -> {
                        val error = first as z7_2
                        a_2.J0(result)
                        throw error
                    }
                    4 -> {
                        scope = second as y9
                        requestError = first as Exception
                        a_2.J0(result)
                        pending = result
                    }
                    else -> {
                        val error = first as Exception
                        a_2.J0(result)
                        throw z7_2(errorType, y7_2.i0, error.message, 8)
                    }
                }
                if (recaptchaError != null) {
                    if (state != 2) {
                        client.g.b(null)
                        val handler = client.h ?: throw recaptchaError
                        first = recaptchaError
                        second = scope
                        label = 2
                        pending = v9_2(x5_2(client, handler, null))
                        if (pending === suspended) {
                            return suspended
                        }
                    }
                    val wrapper = pending as v9_2
                    first = recaptchaError
                    second = null
                    label = 3
                    if ((wrapper.a as n8.p_2).invoke(scope, this) !== suspended) {
                        throw recaptchaError
                    }
                    return suspended
                }
                val error = requestError as Exception
                if (state != 4) {
                    client.g.b(null)
                    val handler = client.h ?: throw z7_2(errorType, y7_2.i0, error.message, 8)
                    first = error
                    second = scope
                    label = 4
                    pending = v9_2(x5_2(client, handler, null))
                    if (pending === suspended) {
                        return suspended
                    }
                }
                val wrapper = pending as v9_2
                first = error
                second = null
                label = 5
                if ((wrapper.a as n8.p_2).invoke(scope, this) === suspended) {
                    return suspended
                }
                throw z7_2(errorType, y7_2.i0, error.message, 8)
            }

            10 -> {
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val scope: y9
                val pending: Any?
                if (state != 0) {
                    if (state != 1) {
                        a_2.J0(result)
                        return result
                    }
                    scope = first as y9
                    a_2.J0(result)
                    pending = result
                } else {
                    a_2.J0(result)
                    scope = second as y9
                    val store = third as w7_2
                    first = scope
                    label = 1
                    val task = t7_2(store, null, 1)
                    pending = u9_2(49, task, null)
                    if (pending === suspended) {
                        return suspended
                    }
                }
                val retry = pending as u9_2
                first = null
                label = 2
                return retry.a(scope, this)
            }

            11 -> {
                val factory = third as j8_2
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val loaded: Any?
                val scope: y9
                if (state == 0 || state == 1) {
                    val target: y9
                    val pending: Any?
                    if (state == 1) {
                        target = second as y9
                        scope = first as y9
                        a_2.J0(result)
                        pending = result
                    } else {
                        a_2.J0(result)
                        scope = first as y9
                        val holder = factory.b
                        first = scope
                        second = scope
                        label = 1
                        pending = v9_2(ta(0, holder, null))
                        if (pending === suspended) {
                            return suspended
                        }
                        target = scope
                    }
                    val wrapper = pending as v9_2
                    first = scope
                    second = null
                    label = 2
                    loaded = (wrapper.a as n8.p_2).invoke(target, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                } else {
                    scope = first as y9
                    a_2.J0(result)
                    loaded = result
                }
                val session = loaded as n3_2?
                val sessionValue = session?.w() ?: ""
                val builder = g5_2.w()
                val key = scope.c.c
                builder.b()
                (builder.l as g5_2).x(key)
                val context = factory.a
                val config = factory.c
                val packageName = context.packageName
                builder.b()
                (builder.l as g5_2).y(packageName)
                val mode = config.c()
                builder.b()
                (builder.l as g5_2).H(mode)
                builder.b()
                (builder.l as g5_2).z("18.9.1")
                val detail = scope.c.d
                builder.b()
                (builder.l as g5_2).A(detail)
                val factoryValue = j8_2.d.toString()
                builder.b()
                (builder.l as g5_2).B(factoryValue)
                builder.b()
                (builder.l as g5_2).C(sessionValue)
                val isMode3 = config.c() == 3
                builder.b()
                (builder.l as g5_2).D(isMode3)
                val flag = config.a()
                builder.b()
                (builder.l as g5_2).E(flag)
                val configText = config.b()
                builder.b()
                (builder.l as g5_2).F(configText)
                val extra = e1_2.j()
                builder.b()
                (builder.l as g5_2).G(extra)
                return builder.d()
            }

            12 -> {
                val holder = second as ne
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val scope: y9
                val pending: Any?
                if (state == 0 || state == 1) {
                    val loaded: Any?
                    if (state == 1) {
                        a_2.J0(result)
                        loaded = result
                    } else {
                        a_2.J0(result)
                        val deferred = holder.o as f0_2? ?: return null
                        label = 1
                        loaded = deferred.r(this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    val value = (loaded as b8.h_2).k
                    scope = third as y9
                    // a failed result counts as no session
                    val record = (if (value is b8.g_2) null else value) as t3_2? ?: return null
                    val owner = holder.m as androidx.lifecycle.j_2
                    first = scope
                    label = 2
                    pending = v9_2(ua(owner, record, null))
                    if (pending === suspended) {
                        return suspended
                    }
                } else if (state == 2) {
                    scope = first as y9
                    a_2.J0(result)
                    pending = result
                } else {
                    a_2.J0(result)
                    return b8.l_2.a
                }
                val wrapper = pending as v9_2
                first = null
                label = 3
                if ((wrapper.a as n8.p_2).invoke(scope, this) !== suspended) {
                    return b8.l_2.a
                }
                return suspended
            }

            13 -> {
                val holder = third as androidx.lifecycle.j_2
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state != 0 && state != 1 && state != 2 && state != 3) {
                    a_2.J0(result)
                    return b8.l_2.a
                }
                val scope: y9
                val secondPending: Any?
                if (state == 3) {
                    scope = first as y9
                    a_2.J0(result)
                    secondPending = result
                } else {
                    if (state == 2) {
                        scope = first as y9
                        a_2.J0(result)
                    } else {
                        val target: y9
                        val firstPending: Any?
                        if (state == 1) {
                            target = second as y9
                            scope = first as y9
                            a_2.J0(result)
                            firstPending = result
                        } else {
                            a_2.J0(result)
                            target = first as y9
                            val store = holder.l as la
                            val key = target.c.c
                            first = target
                            second = target
                            label = 1
                            firstPending = v9_2(c6(store, key, null, 5))
                            if (firstPending === suspended) {
                                return suspended
                            }
                            scope = target
                        }
                        val wrapper = firstPending as v9_2
                        first = scope
                        second = null
                        label = 2
                        if ((wrapper.a as n8.p_2).invoke(target, this) === suspended) {
                            return suspended
                        }
                    }
                    val store = holder.n_3 as la
                    val key = scope.c.c
                    first = scope
                    label = 3
                    secondPending = v9_2(c6(store, key, null, 6))
                    if (secondPending === suspended) {
                        return suspended
                    }
                }
                val wrapper = secondPending as v9_2
                first = null
                label = 4
                if ((wrapper.a as n8.p_2).invoke(scope, this) === suspended) {
                    return suspended
                }
                return b8.l_2.a
            }

            14 -> {
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        p9.d_2.j("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    a_2.J0(result)
                } else {
                    a_2.J0(result)
                    val manager = (first as i2.a_2).a
                    val uri = second as Uri
                    val event = third as InputEvent
                    label = 1
                    if (manager.I(uri, event, this) === suspended) {
                        return suspended
                    }
                }
                return b8.l_2.a
            }

            15 -> {
                val unit: Any = b8.l_2.a
                val dataStore = third as z_2
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val collector: a9.i
                val current: b1_2
                if (state == 2) {
                    current = second as m1.d_2
                    collector = first as a9.i
                    a_2.J0(result)
                } else if (state == 0 || state == 1) {
                    val loaded: Any?
                    if (state == 1) {
                        collector = first as a9.i
                        a_2.J0(result)
                        loaded = result
                    } else {
                        a_2.J0(result)
                        collector = first as a9.i
                        first = collector
                        label = 1
                        loaded = b0_2.A(dataStore.c.h(), m1.m_2(dataStore, null, 2), this)
                        if (loaded === suspended) {
                            return suspended
                        }
                    }
                    current = loaded as b1_2
                    if (current is m1.d_2) {
                        val data = current.b
                        first = collector
                        second = current
                        label = 2
                        if (collector.emit(data, this) === suspended) {
                            return suspended
                        }
                    } else {
                        if (current is c1_2) {
                            p9.d_2.j("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        if (current is u0_2) {
                            throw current.b
                        }
                        if (current is j0_2) {
                            return unit
                        }
                    }
                } else if (state == 3) {
                    a_2.J0(result)
                    return unit
                } else {
                    p9.d_2.j("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val updates = dataStore.h.l as a9.b0_2
                val updatesFlow = a9.o_2(0, m1.m_2(dataStore, null, 0), updates)
                val onStartFlow = a9.o_2(3, updatesFlow, u6_2(2, null))
                val filteredFlow = a9.o_2(2, onStartFlow, w6_2(current, null, 8))
                val wrappedFlow = a9.z_2(filteredFlow)
                val dataFlow = a9.m_2(wrappedFlow, m1.n_2(dataStore, null))
                first = null
                second = null
                label = 3
                if (collector is a9.e0_2) {
                    throw collector.k
                }
                if (dataFlow.collect(collector, this) === suspended) {
                    return suspended
                }
                return unit
            }

            16 -> {
                val dataStore = second as z_2
                val state = label
                var outcome: Any? = null
                if (state != 0) {
                    if (state == 1) {
                        a_2.J0(result)
                        outcome = result
                    } else {
                        p9.d_2.j("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    a_2.J0(result)
                    val scope = first as x8.z_2
                    val response = b0_2.a()
                    val currentState = dataStore.h.s()
                    val message = l0(third as n8.p_2, response, currentState, scope.h())
                    val actor = dataStore.l
                    val sent = (actor.m as z8.e_2).j(message)
                    if (sent is z8.j_2) {
                        val cause = sent.a
                        throw cause ?: o7.c_2("Channel was closed normally")
                    }
                    if (sent !is z8.k_2) {
                        // the first pending message starts the consumer
                        if (((actor.n as v6.k_2).l as AtomicInteger).getAndIncrement() == 0) {
                            b0_2.s(actor.k as x8.z_2, null, SuspendBlock(actor, null, 13), 3)
                        }
                        label = 1
                        outcome = response.r(this)
                    } else {
                        p9.d_2.j("Check failed.")
                    }
                }
                return outcome
            }

            17 -> {
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                val scope: z8.s_2
                val subscription: s0_2
                if (state == 1) {
                    subscription = second as s0_2
                    scope = first as z8.s_2
                    a_2.J0(result)
                } else if (state == 0) {
                    a_2.J0(result)
                    scope = first as z8.s_2
                    val file = third as File
                    val listener = h2.b_2(1, file, scope)
                    val parentFile = file.parentFile
                    val path = parentFile.canonicalFile.path
                    synchronized(t0_2.b) {
                        val watchers = t0_2.c
                        var watcher = watchers.get(path)
                        if (watcher == null) {
                            watcher = t0_2(path)
                            watchers.put(path, watcher)
                        }
                        val fileWatcher = watcher as t0_2
                        fileWatcher.a.add(listener)
                        if (fileWatcher.a.size == 1) {
                            fileWatcher.startWatching()
                        }
                    }
                    subscription = s0_2(0, path, listener)
                    first = scope
                    second = subscription
                    label = 1
                    if ((scope as z8.r_2).n.e(this, b8.l_2.a) === suspended) {
                        return suspended
                    }
                } else if (state == 2) {
                    a_2.J0(result)
                    return b8.l_2.a
                } else {
                    p9.d_2.j("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val closeAction = androidx.room.f0_2(subscription, 2)
                first = null
                second = null
                label = 2
                if (h5.a0_2.e(scope, closeAction, this) === suspended) {
                    return suspended
                }
                return b8.l_2.a
            }

            else -> {
                val suspended: Any = f8.a_2.COROUTINE_SUSPENDED
                val state = label
                var failure: Throwable? = null
                if (state != 0) {
                    if (state != 1) {
                        p9.d_2.j("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        a_2.J0(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    a_2.J0(result)
                    val channel = second as u_2
                    val element = third
                    try {
                        label = 1
                        if (channel.e(this, element) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                val attempt: Any = if (failure == null) b8.l_2.a else b8.g_2(failure)
                var value: Any = b8.l_2.a
                if (attempt is b8.g_2) {
                    value = z8.j_2(b8.h_2.a(attempt))
                }
                return z8.l_2(value)
            }
        }
    }

}
