/*
 * Runs one of fourteen coroutine bodies chosen by the variant number given at construction, acting
 * as the suspendable two-argument function that coroutine and flow helpers call. invoke delegates
 * to create, which builds a fresh instance carrying the same captured objects plus the incoming
 * receiver, and then starts that copy's invokeSuspend with Unit as the first result. invokeSuspend
 * is a resumable state machine: label records which suspending call is pending, and slot carries
 * values that must survive a suspension. The bodies cover flow forwarding, a timed initialization
 * that maps failures to error codes, token fetch-and-store, action execution, client setup,
 * retries, import and save, migrations, store updates, and an actor that drains a buffered
 * channel.
 */
package app.recaptcha.coroutines

import actions.Action
import actors.SimpleActor
import android.app.Application
import android.net.Uri
import android.support.v4.media.session.CoroutineHelpers
import api.ApiException
import base.ResultBox
import base.ResultFailure
import base.UnitValue
import channels.BufferedChannel
import channels.ChannelSegment
import channels.ChannelSymbols
import channels.ProducerScope
import checks.Preconditions
import com.google.android.recaptcha.internal.ActionExecutor
import com.google.android.recaptcha.internal.ClientComponent
import com.google.android.recaptcha.internal.ClientEnvironment
import com.google.android.recaptcha.internal.ClientRegistry
import com.google.android.recaptcha.internal.ErrorCode
import com.google.android.recaptcha.internal.ExecutionScope
import com.google.android.recaptcha.internal.InitBlock
import com.google.android.recaptcha.internal.InitializationTask
import com.google.android.recaptcha.internal.RecaptchaInternalException
import com.google.android.recaptcha.internal.RetryPolicy
import com.google.android.recaptcha.internal.ScopeHolder
import com.google.android.recaptcha.internal.TaskLambda
import com.google.android.recaptcha.internal.TaskResult
import com.google.android.recaptcha.internal.TaskRunner
import com.google.android.recaptcha.internal.TimeoutBlock
import com.google.android.recaptcha.internal.TokenProvider
import com.google.android.recaptcha.internal.TokenScope
import continuation.Continuation
import coroutines.Builders
import coroutines.CompletableDeferred
import coroutines.CoroutineScope
import counters.MessageCounter
import datastore.DataStoreImpl
import datastore.InitializerApi
import datastore.StoreData
import datastore.StoreMessage
import flow.Flow
import flow.FlowCollector
import flow.FlowOperator
import functions.BinaryFunction
import importing.ImportUseCase
import interception.ContinuationInterception
import intrinsics.CoroutineSingletons
import java.util.concurrent.atomic.AtomicInteger
import jvminternal.SuspendLambda
import kotlin.jvm.internal.Ref
import model.Entry
import registry.Registry
import saving.SaveUseCase
import scope.ContextScope
import scope.StackTraceRecovery

/**
 * Suspend lambda shared by several coroutine bodies; [variant] selects which body runs.
 */
class RecaptchaWorkLambda : SuspendLambda, BinaryFunction {
    /**
     * Resume point of the state machine: 0 means the body has not started, and each suspending
     * call sets it to the step that the next invokeSuspend call must continue from.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects the body that create, invoke and invokeSuspend run; any value outside 0 to 12 falls
     * through to the actor-draining body.
     */
    @JvmField
    val variant: Int

    /**
     * The object the body works on, such as a flow operator, a task, a URI or an entry; its
     * expected type depends on variant and is cast on every use.
     */
    @JvmField
    val captured: Any?

    // Holds the lambda's receiver or the first captured value, and is reused as a spill slot.
    @JvmField
    var slot: Any? = null

    /**
     * Used by variants whose receiver arrives later through create and is stored in slot; slot
     * starts as null here.
     */
    constructor(captured: Any?, completion: Continuation?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.captured = captured
    }

    /**
     * Used by variants that need two captured values: the first goes into slot and the second into
     * captured.
     */
    constructor(first: Any?, second: Any?, completion: Continuation?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.slot = first
        this.captured = second
    }

    /**
     * Always builds variant 11: the stored block is kept in slot so it can be invoked later on the
     * value of data.
     */
    constructor(function: BinaryFunction, data: StoreData, completion: Continuation?) : super(2, completion) {
        this.variant = 11
        this.slot = function as SuspendLambda
        this.captured = data
    }

    /**
     * Returns a fresh copy so that each start has its own label and slot. Variants 0, 1, 2, 7, 10
     * and 12 put value into the copy's slot as their receiver. Variants 3, 4, 5, 6, 8, 9, 11 and
     * the default ignore value and carry over only the captured objects. A wrong captured type
     * fails here with a cast exception.
     */
    override fun create(value: Any?, completion: Continuation?): Continuation {
        when (variant) {
            0 -> {
                val lambda = RecaptchaWorkLambda(captured as FlowOperator, completion, 0)
                lambda.slot = value
                return lambda
            }
            1 -> {
                val lambda = RecaptchaWorkLambda(captured as FlowOperator, completion, 1)
                lambda.slot = value
                return lambda
            }
            2 -> {
                val lambda = RecaptchaWorkLambda(captured as FlowCollector, completion, 2)
                lambda.slot = value
                return lambda
            }
            3 -> return RecaptchaWorkLambda(captured as InitializationTask, completion, 3)
            4 -> return RecaptchaWorkLambda(captured as TokenProvider, completion, 4)
            5 -> return RecaptchaWorkLambda(slot as ActionExecutor, captured as Action, completion, 5)
            6 -> return RecaptchaWorkLambda(slot as Application, captured as String, completion, 6)
            7 -> {
                val lambda = RecaptchaWorkLambda(captured as TaskRunner, completion, 7)
                lambda.slot = value
                return lambda
            }
            8 -> return RecaptchaWorkLambda(slot as ImportUseCase, captured as Uri, completion, 8)
            9 -> return RecaptchaWorkLambda(slot as SaveUseCase, captured as Entry, completion, 9)
            10 -> {
                val lambda = RecaptchaWorkLambda(captured as List<*>, completion, 10)
                lambda.slot = value
                return lambda
            }
            11 -> return RecaptchaWorkLambda((slot as SuspendLambda) as BinaryFunction, captured as StoreData, completion)
            12 -> {
                val lambda = RecaptchaWorkLambda(captured as DataStoreImpl, completion, 12)
                lambda.slot = value
                return lambda
            }
            else -> return RecaptchaWorkLambda(captured as SimpleActor, completion, 13)
        }
    }

    /**
     * Each branch casts value to the receiver type its body expects (variant 2 accepts any value),
     * builds a fresh copy through create and runs it once with Unit. The return value is either
     * the body's result or the suspension marker, which tells the caller that completion will
     * arrive through completion.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        when (variant) {
            0 -> return (create(value as ProducerScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            1 -> return (create(value as FlowCollector, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            2 -> return (create(value, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            3 -> return (create(value as CoroutineScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            4 -> return (create(value as TokenScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            5 -> return (create(value as CoroutineScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            6 -> return (create(value as CoroutineScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            7 -> return (create(value as ExecutionScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            8 -> return (create(value as CoroutineScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            9 -> return (create(value as CoroutineScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            10 -> return (create(value as InitializerApi, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            11 -> return (create(value as CoroutineScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            12 -> return (create(value as StoreMessage, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
            else -> return (create(value as CoroutineScope, completion as Continuation) as RecaptchaWorkLambda).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    /**
     * Every branch follows the same scheme: at label 0 it checks result for failure, sets label,
     * then makes the suspending call; if that call returns the suspension marker, the marker is
     * returned and a later call with the real result re-enters at the label stored. A label with
     * no matching step is reported through Preconditions.fail.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (variant) {
            // Forwards everything the captured operator produces into the producer scope held in
            // slot, then finishes with Unit.
            0 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Resumed after collectTo: only a failure in result matters here, and it is
                    // rethrown.
                    CoroutineHelpers.throwOnFailure(result)
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val producer = slot as ProducerScope
                    val operator = captured as FlowOperator
                    // The label must be set before collectTo so that a suspended call resumes into
                    // the completion branch and not into a second start.
                    label = 1
                    if (operator.collectTo(producer, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Collects the operator's source flow into the collector held in slot, so items pass
            // through unchanged.
            1 -> {
                val unit = UnitValue.INSTANCE
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val collector = slot as FlowCollector
                    val operator = captured as FlowOperator
                    label = 1
                    val collected = (operator.source as Flow).collect(collector, this)
                    // Maps any non-suspended collect result to Unit, so only a real suspension is
                    // returned early.
                    if ((if (collected !== suspended) unit else collected) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            // Emits the single value held in slot to the captured collector.
            2 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val value = slot
                    val collector = captured as FlowCollector
                    label = 1
                    if (collector.emit(value, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Runs the initialization block under a 60000 timeout. The block receives errorRef so
            // it can record its own error, which takes priority over the exception caught here.
            // Success returns Unit whatever the block produced.
            3 -> {
                var code = ErrorCode.UNKNOWN
                val task = captured as InitializationTask
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val errorRef: Ref.ObjectRef<Any?>
                var failure: Exception? = null
                if (label == 0) {
                    CoroutineHelpers.throwOnFailure(result)
                    errorRef = Ref.ObjectRef<Any?>()
                    try {
                        // The block gets the same errorRef that is stored in slot, so after a
                        // suspension the resumed branch still reads the error the block recorded.
                        val block = TimeoutBlock(task, errorRef, null)
                        slot = errorRef
                        label = 1
                        if (Builders.withTimeout(60000L, block, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        // Only Exception subclasses are caught here; other Throwables leave the
                        // coroutine without completing the task's deferred.
                        failure = e
                    }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    errorRef = slot as Ref.ObjectRef<Any?>
                    try {
                        // On resume a failed result is rethrown here and caught as the failure, so
                        // timeouts and block errors take the same path as failures thrown before
                        // the first suspension.
                        CoroutineHelpers.throwOnFailure(result)
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                if (failure == null) {
                    return UnitValue.INSTANCE
                }
                // The task's deferred must be non-null on this path; waiters on it receive the
                // recorded error if there is one, otherwise the caught exception.
                val deferred = task.deferred as CompletableDeferred?
                val recorded = errorRef.element as Throwable?
                deferred!!.completeExceptionally(recorded ?: failure)
                // Marks the task failed before the exception is thrown, so the failed state is set
                // even though nothing is returned.
                task.state = ClientRegistry.FAILED
                RecaptchaInternalException.Companion
                val errorType = ErrorCode.INIT_ERROR
                // The error code is taken from the same cause that completed the deferred. For
                // example, a recorded ApiException with status -12 gives API_ERROR_MINUS_12, while
                // status -4, or a cause that is not an ApiException, leaves UNKNOWN.
                var cause = errorRef.element as Throwable?
                if (cause == null) {
                    cause = failure
                }
                // Map the API status code to the matching error code; other codes keep UNKNOWN.
                if (cause is ApiException) {
                    when (cause.statusCode()) {
                        -100 -> code = ErrorCode.API_ERROR_MINUS_100
                        -12 -> code = ErrorCode.API_ERROR_MINUS_12
                        -3 -> code = ErrorCode.API_ERROR_MINUS_3
                        -2 -> code = ErrorCode.API_ERROR_MINUS_2
                        -1 -> code = ErrorCode.API_ERROR_MINUS_1
                        -19 -> code = ErrorCode.API_ERROR_MINUS_19
                        -18 -> code = ErrorCode.API_ERROR_MINUS_18
                        -17 -> code = ErrorCode.API_ERROR_MINUS_17
                        -16 -> code = ErrorCode.API_ERROR_MINUS_16
                        -15 -> code = ErrorCode.API_ERROR_MINUS_15
                        -14 -> code = ErrorCode.API_ERROR_MINUS_14
                        -9 -> code = ErrorCode.API_ERROR_MINUS_9
                        -8 -> code = ErrorCode.API_ERROR_MINUS_8
                        -7 -> code = ErrorCode.API_ERROR_MINUS_7
                        -6 -> code = ErrorCode.API_ERROR_MINUS_6
                        -5 -> code = ErrorCode.API_ERROR_MINUS_5
                        else -> {
                        }
                    }
                }
                // The message always comes from the caught exception, even when the error code was
                // taken from the recorded error.
                val message = failure.message
                throw RecaptchaInternalException(errorType, code, message, 8)
            }
            // Fetches a token from the provider's source, stores it under the fixed key "ovk", and
            // returns the token string. Label 1 resumes after the fetch, and label 2 resumes after
            // the store with the token kept in slot.
            4 -> {
                val provider = captured as TokenProvider
                var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                val fetched: Any?
                if (state != 0) {
                    if (state != 1) {
                        // Any label other than 0 or 1 is treated as resuming after the store
                        // write, so the token saved in slot before that call is returned.
                        val token = slot as String
                        CoroutineHelpers.throwOnFailure(result)
                        return token
                    }
                    CoroutineHelpers.throwOnFailure(result)
                    fetched = result
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val source = provider.tokenSource
                    label = 1
                    fetched = source.fetch(this)
                    if (fetched === outcome) {
                        return outcome
                    }
                }
                // A fetched value that is not a String fails here with a cast exception before
                // anything is stored.
                val token = fetched as String
                val store = provider.store
                slot = token
                label = 2
                // The value returned by put is ignored: unless put suspends, the token itself
                // becomes the result.
                if (store.put("ovk", token, this) !== outcome) {
                    outcome = token
                }
                return outcome
            }
            // Executes the captured action with the executor from slot and a 10000 limit passed to
            // execute, then returns the unwrapped result.
            5 -> {
                var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                CoroutineHelpers.throwOnFailure(result)
                if (state != 0) {
                    // After a suspension the result arrives wrapped in a ResultBox, and its inner
                    // value is what the body returns.
                    outcome = (result as ResultBox).value
                } else {
                    val executor = slot as ActionExecutor
                    val action = captured as Action
                    label = 1
                    val executed = ActionExecutor.execute(executor, action, 10000L, this)
                    if (executed === outcome) {
                        return outcome
                    }
                    outcome = executed
                }
                // The outcome may itself hold a failure; throwOnFailure rethrows it instead of
                // returning it as a value.
                CoroutineHelpers.throwOnFailure(outcome)
                return outcome
            }
            // Creates or reuses the process-wide client component for the application, then runs
            // the initialization block on that component's own coroutine context with the captured
            // key. On resume the result is returned as it is.
            6 -> {
                var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                CoroutineHelpers.throwOnFailure(result)
                if (state != 0) {
                    outcome = result
                } else {
                    val application = slot as Application
                    val key = captured as String
                    val lock = ClientRegistry.LOCK
                    label = 1
                    // The environment is built before the lock is taken, even when an existing
                    // component is reused and the new environment is discarded.
                    val environment = ClientRegistry.createEnvironment(application)
                    // Build the shared component once and publish it if none is registered yet.
                    val component = synchronized(lock) {
                        // Within the lock, an existing component is reused, otherwise a new one is
                        // filled with the application, the new environment and an empty registry.
                        // The second null check publishes it only when no other component has been
                        // registered.
                        var current = ClientRegistry.component
                        if (current == null) {
                            current = ClientComponent()
                            current.application = application
                            current.environment = environment
                            current.registry = Registry()
                        }
                        if (ClientRegistry.component == null) {
                            ClientRegistry.component = current
                        }
                        current
                    }
                    val registry = ClientRegistry.DEFAULT
                    // InitBlock runs on the context of the component's environment scope, not on
                    // the caller's context.
                    val context = (((component.environment as ClientEnvironment).scopeHolder as ScopeHolder).scope as ContextScope).context
                    val started = Builders.withContext(context, InitBlock(component, registry, key, null), this)
                    if (started !== outcome) {
                        outcome = started
                    }
                }
                // Returns the result of withContext, or the suspension marker if that call
                // suspended.
                return outcome
            }
            // Builds a retry policy from the runner's attempt count and a task lambda, then runs
            // that policy in the execution scope from slot. Label 1 resumes with the policy and
            // label 2 with the run outcome. Any exception, and any outcome that is not a
            // TaskResult, yields null instead of propagating.
            7 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                var outcome: Any? = null
                // Labels other than 0 and 1 resume after the retry run; a failed result gives
                // null.
                if (state != 0 && state != 1) {
                    try {
                        CoroutineHelpers.throwOnFailure(result)
                        outcome = result
                    } catch (e: Exception) {
                        return null
                    }
                } else {
                    val scope: ExecutionScope
                    var policy: Any? = null
                    // Label 1 resumes with the policy as result; the scope was saved in slot
                    // before the suspension.
                    if (state != 0) {
                        scope = slot as ExecutionScope
                        try {
                            CoroutineHelpers.throwOnFailure(result)
                            policy = result
                        } catch (e: Exception) {
                            return null
                        }
                    } else {
                        CoroutineHelpers.throwOnFailure(result)
                        scope = slot as ExecutionScope
                        try {
                            val runner = captured as TaskRunner
                            val attempts = runner.attempts
                            val task = TaskLambda(runner, null, 10)
                            // The scope is stored in slot before label changes so that a resume at
                            // label 1 can restore it.
                            slot = scope
                            label = 1
                            policy = RetryPolicy(attempts, task, null)
                            if (policy === suspended) {
                                return suspended
                            }
                        } catch (e: Exception) {
                            return null
                        }
                    }
                    try {
                        val retry = policy as RetryPolicy
                        // slot is cleared before the run because only the outcome, which arrives
                        // as result, is needed when resuming at label 2.
                        slot = null
                        label = 2
                        outcome = retry.run(scope, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        return null
                    }
                }
                // A null outcome also fails the cast and gives null.
                return try {
                    outcome as TaskResult
                } catch (e: Exception) {
                    null
                }
            }
            // Imports the captured URI through the use case's repository and completes with Unit
            // whatever importUri returned.
            8 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val repository = (slot as ImportUseCase).repository
                    val uri = captured as Uri
                    label = 1
                    if (repository.importUri(uri, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Saves the captured entry through the use case's repository and returns the value
            // from saveEntry, or the suspension marker.
            9 -> {
                var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        CoroutineHelpers.throwOnFailure(result)
                        outcome = result
                    } else {
                        // An unexpected label is reported and the body returns null.
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val repository = (slot as SaveUseCase).repository
                    val entry = captured as Entry
                    label = 1
                    val saved = repository.saveEntry(entry, this)
                    if (saved !== outcome) {
                        outcome = saved
                    }
                }
                return outcome
            }
            // Runs the captured list of migrations against the initializer API held in slot and
            // completes with Unit.
            10 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val api = slot as InitializerApi
                    val migrations = captured as List<*>
                    label = 1
                    if (CoroutineHelpers.runMigrations(migrations, api, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            // Calls the stored block with the value currently held in the captured StoreData and
            // returns the block's result unchanged, so a suspension inside the block is passed
            // straight up.
            11 -> {
                var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        CoroutineHelpers.throwOnFailure(result)
                        outcome = result
                    } else {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val block = slot as SuspendLambda
                    val value = (captured as StoreData).value
                    label = 1
                    val transformed = (block as BinaryFunction).invoke(value, this)
                    if (transformed !== outcome) {
                        outcome = transformed
                    }
                }
                return outcome
            }
            // Passes the store message held in slot to the captured DataStoreImpl and completes
            // with Unit once handling finishes.
            12 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    CoroutineHelpers.throwOnFailure(result)
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    val message = slot as StoreMessage
                    val store = captured as DataStoreImpl
                    label = 1
                    if (DataStoreImpl.handle(store, message, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }
            else -> {
                // Drains the actor's message queue: each received message goes to the actor's
                // consumer, and the shared counter is decremented once per handled message. The
                // body returns Unit when the counter reaches zero, and throws the channel's
                // receive exception if the channel closes first. Label 1 resumes with a received
                // message; label 2 resumes after the consumer finishes.
                val actor = captured as SimpleActor
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        CoroutineHelpers.throwOnFailure(result)
                    } else {
                        // Label 1 resumes with the received message as result, and the consumer
                        // saved in slot before the receive is called with it.
                        val consumer: BinaryFunction = slot as RecaptchaWorkLambda
                        CoroutineHelpers.throwOnFailure(result)
                        // slot is cleared before the consumer call because nothing needs to
                        // survive the label 2 suspension.
                        slot = null
                        label = 2
                        if (consumer.invoke(result, this) === suspended) {
                            return suspended
                        }
                    }
                    // The counter counts messages not yet handled. For example, a count of 3 drops
                    // to 2 after this message and the loop continues; a drop to 0 ends the body.
                    if (((actor.remainingMessages as MessageCounter).count as AtomicInteger).decrementAndGet() == 0) {
                        return UnitValue.INSTANCE
                    }
                } else {
                    CoroutineHelpers.throwOnFailure(result)
                    // The body must only start while at least one message is counted; a count of
                    // zero or less is reported as a failed check.
                    if (((actor.remainingMessages as MessageCounter).count as AtomicInteger).get() <= 0) {
                        Preconditions.fail("Check failed.")
                        return null
                    }
                }
                // Receive messages one by one and hand each to the consumer until none remain.
                receiving@ while (true) {
                    // Throws if the actor's scope has been cancelled, so no new message is taken
                    // after cancellation.
                    Builders.ensureActive((actor.scope as CoroutineScope).getCoroutineContext())
                    val consumer: BinaryFunction = actor.consumeMessage as RecaptchaWorkLambda
                    val channel = actor.messageQueue as BufferedChannel
                    // The consumer is saved in slot before label 1 because a suspended receive
                    // resumes into the label 1 branch, which reads it back from there.
                    slot = consumer
                    label = 1
                    val receivers = BufferedChannel.RECEIVERS
                    val receiveSegment = BufferedChannel.RECEIVE_SEGMENT
                    var segment = receiveSegment.get(channel) as ChannelSegment
                    while (!channel.isClosedForReceive()) {
                        // Each attempt claims the next receive position by atomically incrementing
                        // the channel's receiver counter, so concurrent receivers never claim the
                        // same cell.
                        val position = receivers.getAndIncrement(channel)
                        val segmentSize = ChannelSymbols.SEGMENT_SIZE
                        // The position splits into a segment id and a cell index; for example, if
                        // the segment size were 32, position 70 would map to segment 2, cell 6.
                        val segmentId = position / segmentSize
                        val index = (position % segmentSize).toInt()
                        if (segment.id != segmentId) {
                            // When the segment for this id cannot be found, the loop retries with
                            // a newly claimed position.
                            segment = channel.findSegmentReceive(segmentId, segment) ?: continue
                        }
                        // With no waiter passed, the cell returns either an element, FAILED for a
                        // cell that cannot be used, or SUSPEND_NO_WAITER when it is still empty.
                        var element = channel.updateCellReceive(segment, index, position, null)
                        val suspendMarker = ChannelSymbols.SUSPEND
                        // SUSPEND can only be returned when a waiter was passed, so getting it
                        // here is reported as unexpected.
                        if (element === suspendMarker) {
                            Preconditions.fail("unexpected")
                            return null
                        }
                        val failedMarker = ChannelSymbols.FAILED
                        if (element !== failedMarker) {
                            if (element === ChannelSymbols.SUSPEND_NO_WAITER) {
                                // No element yet: suspend on a cancellable continuation until one arrives.
                                val waiter = Builders.getOrCreateCancellableContinuation(ContinuationInterception.intercepted(this))
                                // Retries the same cell, this time with the waiter, so a later
                                // sender can hand the element straight to this coroutine.
                                run waiting@{
                                    try {
                                        var received = channel.updateCellReceive(segment, index, position, waiter)
                                        if (received === suspendMarker) {
                                            // The waiter is now parked in the cell; if it is
                                            // cancelled, this segment and index are handed over so
                                            // the cell can be dealt with.
                                            waiter.invokeOnCancellation(segment, index)
                                        } else {
                                            if (received === failedMarker) {
                                                // Positions below the sender counter have already
                                                // been passed by senders, so earlier segments are
                                                // released with cleanPrev.
                                                if (position < channel.sendersCounter()) {
                                                    segment.cleanPrev()
                                                }
                                                // The claimed cell failed, so further positions are
                                                // claimed with the waiter until one yields an
                                                // element, parks the waiter, or the channel closes.
                                                var current = receiveSegment.get(channel) as ChannelSegment
                                                while (true) {
                                                    // A closed channel resumes the waiter with the
                                                    // receive exception, so getResult below rethrows it.
                                                    if (channel.isClosedForReceive()) {
                                                        val error = channel.receiveException()
                                                        waiter.resumeWith(ResultFailure(error))
                                                        return@waiting
                                                    }
                                                    val nextPosition = receivers.getAndIncrement(channel)
                                                    val nextSegmentSize = ChannelSymbols.SEGMENT_SIZE
                                                    val nextSegmentId = nextPosition / nextSegmentSize
                                                    val nextIndex = (nextPosition % nextSegmentSize).toInt()
                                                    if (current.id != nextSegmentId) {
                                                        current = channel.findSegmentReceive(nextSegmentId, current) ?: continue
                                                    }
                                                    // From here the waiter is passed in, so SUSPEND now
                                                    // means it was parked in the cell.
                                                    received = channel.updateCellReceive(current, nextIndex, nextPosition, waiter)
                                                    if (received === ChannelSymbols.SUSPEND) {
                                                        waiter.invokeOnCancellation(current, nextIndex)
                                                        return@waiting
                                                    }
                                                    if (received === ChannelSymbols.FAILED) {
                                                        if (nextPosition < channel.sendersCounter()) {
                                                            current.cleanPrev()
                                                        }
                                                        continue
                                                    }
                                                    // SUSPEND_NO_WAITER cannot occur when a waiter is
                                                    // passed, so it is treated as an illegal state.
                                                    if (received === ChannelSymbols.SUSPEND_NO_WAITER) {
                                                        throw IllegalStateException("unexpected")
                                                    }
                                                    // An element was taken, so earlier segments are
                                                    // released before the waiter is resumed with it.
                                                    current.cleanPrev()
                                                    break
                                                }
                                            } else {
                                                segment.cleanPrev()
                                            }
                                            // Resumes the waiter directly with the element found,
                                            // so getResult below returns it without suspending.
                                            waiter.resume(received, null)
                                        }
                                    } catch (e: Throwable) {
                                        // If the receive path throws, the claimed continuation is
                                        // released before the exception propagates.
                                        waiter.releaseClaimedReusableContinuation()
                                        throw e
                                    }
                                }
                                // Yields either the received element or the suspension marker when
                                // the waiter is parked; a close during the wait is rethrown here.
                                element = waiter.getResult()
                            } else {
                                // The element came straight from the cell, so earlier segments can
                                // be released.
                                segment.cleanPrev()
                            }
                            // On suspension the coroutine later resumes at label 1 with the
                            // message as result, where the saved consumer handles it.
                            if (element === suspended) {
                                return suspended
                            }
                            // slot is cleared and label moved to 2 before the consumer runs, so a
                            // suspending consumer resumes into the decrement step.
                            slot = null
                            label = 2
                            if (consumer.invoke(element, this) === suspended) {
                                return suspended
                            }
                            // Same end test as after a resumed consumer: stop when no messages
                            // remain, otherwise go back to receive the next one.
                            if (((actor.remainingMessages as MessageCounter).count as AtomicInteger).decrementAndGet() == 0) {
                                return UnitValue.INSTANCE
                            }
                            continue@receiving
                        }
                        // A FAILED cell is skipped; the previous segments are released only if
                        // this position is below the sender counter.
                        if (position < channel.sendersCounter()) {
                            segment.cleanPrev()
                        }
                    }
                    // The channel closed before every counted message was handled, so its receive
                    // exception ends the loop.
                    val error = channel.receiveException()
                    StackTraceRecovery.enabled
                    throw error
                }
            }
        }
    }
}
