/*
 * Packs many unrelated short jobs into one Runnable. A constructor fills kind, target and payload,
 * and run() switches on kind to cast those two objects and act on them. The jobs include a
 * serial-executor worker that drains a shared queue (kind 3), delivery of a finished future's
 * result (kind 2), and service binding with a list of pending work (kinds 12 to 14). Others are
 * billing replies with the EXECUTE_ASYNC_TIMEOUT reason (16, 18, 20), listener and view cleanup,
 * and queue hand-offs. payload is reused as the task currently running in kinds 1 and 3.
 */
package app.auth;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.j_2;
import androidx.room.l_2;
import androidx.room.m_2;

import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.playcore_hsdp.zzc;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SequentialExecutor;
import com.google.common.util.concurrent.u_2;
import com.google.common.util.concurrent.y0_2;

import events.ListenerHolder;

import loader.AsyncLoader;

import activity.ActivityCallbacks;
import activity.ReflectionCache;

import network.NetworkCallbackImpl;
import network.NetworkMonitor;
import network.ReceiverImpl;

import fonts.TypefaceCallback;

import binding.BindingConnection;
import binding.CallbackHolder;
import binding.ConnectionCallback;
import binding.ConnectionManager;
import binding.ViewContainerHolder;

import billing.BillingClientImpl;
import billing.BillingConstants;
import billing.BillingResult;
import billing.ResultConsumer;

import drag.DragHelper;

import app.net.CallbackTask;
import net.PurchaseCallback;

import threading.QueuedTask;

import handlers.ResponseConsumer;

import workers.TaskRunner;

import logging.LogTags;

import remote.ServiceProxy;

import util.ToStringHelperFactory;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import tasks.Logs;
import tasks.Scheduler;
import tasks.TaskItem;
import tasks.TaskQueue;

// Runs one of several small tasks; kind selects which one.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run() and in toString(). Values 0 to 24 have their own cases; any
     * other value takes the default branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Not final, because kinds 1 and 3 overwrite it with the task they are currently running. For
     * kind 3, toString reads it to report that task.
     */
    public Object payload;

    /**
     * Argument order here is kind, target, payload.
     */
    public DispatchTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    /**
     * The order is swapped here: the first argument becomes payload and the second becomes target.
     * The boolean is not stored. ChainedFuture builds its kind-2 listener this way, passing the
     * future first.
     */
    public DispatchTask(Object obj, Object obj2, int i, boolean z) {
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
    }

    /**
     * Kind 10: each run re-posts this task on the view while the behavior's drag helper is
     * settling.
     */
    public DispatchTask(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z) {
        this.kind = 10;
        this.target = swipeDismissBehavior;
        this.payload = view;
    }

    /**
     * Kind-3 worker for a SequentialExecutor. payload starts null and holds a task only while
     * drainQueue is running it.
     */
    public DispatchTask(SequentialExecutor sequentialExecutor) {
        this.kind = 3;
        this.target = sequentialExecutor;
    }

    /**
     * If drainQueue throws an Error, the executor's state is set back to 1 (shown as IDLE by
     * toString) under the queue lock, and the Error is rethrown. This keeps the executor from
     * staying marked RUNNING. Exceptions thrown by tasks never reach here, because drainQueue
     * catches and logs them.
     */
    private final void runGuarded() {
        try {
            drainQueue();
        } catch (Error e) {
            synchronized (((SequentialExecutor) this.target).queue) {
                ((SequentialExecutor) this.target).workerRunningState = 1;
            }
            throw e;
        }
    }

    /**
     * Kind 12, with three outcomes taken from the manager's fields. If a bind is in progress, the
     * runnable is queued to run once connected. If a service is present and no bind is in
     * progress, it runs now. If neither, it is queued, a BindingConnection is created and
     * bindService is started. When bindService returns false, binding is cleared and every queued
     * runnable is dropped, this one included.
     */
    private final void bindAndRun() {
        ConnectionManager connectionManager = (ConnectionManager) this.payload;
        Runnable runnable = (Runnable) this.target;
        if (connectionManager.service != null || connectionManager.binding) {
            if (connectionManager.binding) {
                Log.isLoggable("ServiceConnMgrImpl", 4);
                synchronized (connectionManager.pending) {
                    connectionManager.pending.add(runnable);
                }
                return;
            }
            runnable.run();
            return;
        }
        Log.isLoggable("ServiceConnMgrImpl", 4);
        synchronized (connectionManager.pending) {
            connectionManager.pending.add(runnable);
        }
        // binding is set to true before bindService is called, so later calls queue their work
        // instead of starting another bind while this one is pending.
        BindingConnection bindingConnection = new BindingConnection(connectionManager, 0);
        connectionManager.connection = bindingConnection;
        connectionManager.binding = true;
        if (!connectionManager.context.bindService(connectionManager.intent, bindingConnection, 65)) {
            Log.isLoggable("ServiceConnMgrImpl", 4);
            connectionManager.binding = false;
            synchronized (connectionManager.pending) {
                connectionManager.pending.clear();
            }
        }
    }

    /**
     * Kind 13: payload is the BindingConnection and target is the IBinder that arrived. The binder
     * is converted to the service interface by the manager's factory and stored, and the manager's
     * death recipient is linked to it. Then every queued runnable runs in insertion order while
     * the pending lock is held, and the list is emptied afterwards.
     */
    private final void onServiceConnected() {
        ConnectionManager connectionManager = (ConnectionManager) ((BindingConnection) this.payload).manager;
        IInterface interfaceR = (IInterface) connectionManager.interfaceFactory.zza((IBinder) this.target);
        connectionManager.service = interfaceR;
        Iterator it = connectionManager.listeners.iterator();
        while (it.hasNext()) {
            ((ConnectionCallback) it.next()).getClass();
        }
        Log.isLoggable("ServiceConnMgrImpl", 4);
        // A RemoteException from linkToDeath is swallowed, and the queued work below still runs.
        try {
            if (interfaceR != null) {
                interfaceR.asBinder().linkToDeath(connectionManager.deathRecipient, 0);
            } else {
                throw null;
            }
        } catch (RemoteException unused) {
        }
        ConnectionManager connectionManager2 = (ConnectionManager) ((BindingConnection) this.payload).manager;
        // binding is cleared before the queued runnables run. Any of them that re-enters
        // bindAndRun then finds a service and no bind in progress, so it runs directly instead of
        // being added to the list this loop is walking.
        connectionManager2.binding = false;
        synchronized (connectionManager2.pending) {
            ArrayList arrayList = connectionManager2.pending;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                Object obj = arrayList.get(i);
                ((Runnable) obj).run();
            }
            connectionManager2.pending.clear();
        }
    }

    // Runs queued tasks until the queue is empty; restores the interrupt flag if one was cleared.
    public void drainQueue() {
        // hasSetRunning limits the state check to the first pass. If the state is already 4
        // (RUNNING), this worker exits without taking any task. Otherwise it claims the run,
        // increments workerRunCount and loops without checking again.
        boolean hasSetRunning = false;
        boolean z = false;
        try {
            while (true) {
                ArrayDeque queue = ((SequentialExecutor) this.target).queue;
                synchronized (queue) {
                    if (!hasSetRunning) {
                        SequentialExecutor sequentialExecutor = (SequentialExecutor) this.target;
                        if (sequentialExecutor.workerRunningState == 4) {
                            return;
                        }
                        sequentialExecutor.workerRunCount++;
                        sequentialExecutor.workerRunningState = 4;
                        hasSetRunning = true;
                    }
                    // Polling and the empty check happen under the same lock as the state update.
                    // The state therefore returns to 1 (IDLE) in the same critical section that
                    // finds the queue empty.
                    this.payload = (Runnable) ((SequentialExecutor) this.target).queue.poll();
                    Runnable runnable = (Runnable) this.payload;
                    if (runnable == null) {
                        ((SequentialExecutor) this.target).workerRunningState = 1;
                        return;
                    }
                }
                // The interrupt flag is cleared before each task, so one task's interrupt does not
                // carry into the next. z remembers whether any interrupt was seen, and the outer
                // finally sets the flag again on exit.
                z |= Thread.interrupted();
                // An Exception from a task is logged at SEVERE and the loop moves on to the next
                // task. An Error escapes to runGuarded.
                try {
                    ((Runnable) this.payload).run();
                } catch (Exception e) {
                    SequentialExecutor.log.get().log(Level.SEVERE, "Exception while executing runnable ".concat(String.valueOf((Object) this.payload)), (Throwable) e);
                } finally {
                    // Cleared after each task, so toString reports the state instead of a task
                    // that has finished.
                    this.payload = null;
                }
            }
        } finally {
            if (z) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Kind 2 builds its text through a helper from ToStringHelperFactory, linking in an entry that
     * holds the callback. Kind 3 shows the running task if there is one; otherwise it shows the
     * executor's state name. All other kinds fall back to Object.toString.
     */
    @Override
    public String toString() {
        int i = this.kind;
        if (i == 2) {
            m_2 toStringHelper = ToStringHelperFactory.toStringHelper(this);
            FutureCallback resultCallback = (FutureCallback) this.target;
            j_2 node = new j_2(13, false);
            ((j_2) toStringHelper.e).n_3 = node;
            toStringHelper.e = node;
            node.m = resultCallback;
            return toStringHelper.toString();
        } else if (i == 3) {
            Runnable running = (Runnable) this.payload;
            StringBuilder sb = new StringBuilder();
            sb.append("SequentialExecutorWorker{");
            if (running != null) {
                sb.append("running=");
                sb.append(running);
                sb.append("}");
                return sb.toString();
            }
            sb.append("state=");
            int i2 = ((SequentialExecutor) this.target).workerRunningState;
            // Maps 1, 2, 3 and 4 to IDLE, QUEUING, QUEUED and RUNNING; any other value prints
            // "null". Example: state 3 passes the != 1 and != 2 tests, fails != 3, and yields
            // QUEUED.
            sb.append(i2 != 1 ? i2 != 2 ? i2 != 3 ? i2 != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE");
            sb.append("}");
            return sb.toString();
        } else {
            return super.toString();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0: target is a PendingResult and payload a finished future. Under the result's
            // lock it reads the future's TokenPair into value. It clears pending only when the
            // pending ChainedFuture still wraps this same future, so a pending entry that wraps a
            // different future is left in place.
            case 0:
                PendingResult pendingResult = (PendingResult) this.target;
                y0_2 pendingFuture = (y0_2) this.payload;
                synchronized (pendingResult.lock) {
                    try {
                        pendingResult.value = (TokenPair) Futures.getDone(pendingFuture);
                        throw null;
                    } catch (Exception e) {
                        ChainedFuture chainedFuture = pendingResult.pending;
                        if (chainedFuture != null && chainedFuture.delegate == pendingFuture) {
                            pendingResult.pending = null;
                        }
                    } catch (Throwable th) {
                        ChainedFuture chainedFuture = pendingResult.pending;
                        if (chainedFuture != null && chainedFuture.delegate == pendingFuture) {
                            pendingResult.pending = null;
                        }
                        throw th;
                    }
                }
                return;
            // Kind 1 runs payload, then keeps polling the runner for more work; any Throwable from
            // a task is logged and the loop goes on. i counts tasks taken from poll and is never
            // reset. Example: after the 16th poll, payload already holds that task when tryClaim
            // is asked. If the claim succeeds, this task is rescheduled and that 16th task runs in
            // the later run; if not, the loop runs it now and asks again after every later poll.
            case 1:
                TaskRunner taskRunner = (TaskRunner) this.target;
                Scheduler scheduler = taskRunner.scheduler;
                int i = 0;
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th) {
                        Logs.logError(LogTags.TAG, th);
                    }
                    Runnable poll = taskRunner.poll();
                    if (poll == null) {
                        return;
                    }
                    this.payload = poll;
                    i++;
                    if (i >= 16) {
                        if (scheduler.tryClaim(taskRunner)) {
                            scheduler.reschedule(taskRunner, this);
                            return;
                        }
                    }
                }
            // Kind 2 delivers a finished future's outcome to a FutureCallback. Futures that offer
            // tryInternalFastPathGetFailure are checked for a failure first, and then
            // Futures.getDone reads the result. An ExecutionException is unwrapped to its cause;
            // any other Throwable, such as a cancellation, is passed to onFailure unchanged.
            case 2:
                FutureCallback resultCallback = (FutureCallback) this.target;
                ListenableFuture listenableFuture = (ListenableFuture) this.payload;
                if (listenableFuture instanceof u_2) {
                    Throwable tryInternalFastPathGetFailure = ((u_2) listenableFuture).tryInternalFastPathGetFailure();
                    if (tryInternalFastPathGetFailure != null) {
                        resultCallback.onFailure(tryInternalFastPathGetFailure);
                        return;
                    }
                }
                Object done;
                try {
                    done = Futures.getDone(listenableFuture);
                } catch (ExecutionException e) {
                    resultCallback.onFailure(e.getCause());
                    return;
                } catch (Throwable th2) {
                    resultCallback.onFailure(th2);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by onSuccess is not
                // reported through onFailure.
                resultCallback.onSuccess(done);
                return;
            case 3:
                runGuarded();
                return;
            // Kind 4 reports a loader result. The cancelled flag picks dispatchOnCancelled or
            // dispatchOnLoadComplete, with payload as the result, and state is set to 3 either
            // way.
            case 4:
                AsyncLoader asyncLoader = (AsyncLoader) this.target;
                Object obj = this.payload;
                if (asyncLoader.cancelled.get()) {
                    asyncLoader.dispatcher.dispatchOnCancelled(asyncLoader, obj);
                } else {
                    asyncLoader.dispatcher.dispatchOnLoadComplete(asyncLoader, obj);
                }
                asyncLoader.state = 3;
                return;
            // Kind 5 stores target as the delegate of the ActivityCallbacks in payload.
            case 5:
                ((ActivityCallbacks) this.payload).delegate = this.target;
                return;
            // Kind 6 unregisters the callbacks in target from the Application in payload.
            case 6:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((ActivityCallbacks) this.target);
                return;
            // Kind 7 invokes a cached reflective stop method on payload, passing target and false.
            // It uses the variant that also takes a reason string when that method was found, and
            // the fallback otherwise.
            case 7:
                Object obj2 = this.payload;
                Object obj3 = this.target;
                try {
                    Method method = ReflectionCache.stopWithReason;
                    if (method != null) {
                        method.invoke(obj2, obj3, Boolean.FALSE, "AppCompat recreation");
                        return;
                    } else {
                        ReflectionCache.stopFallback.invoke(obj2, obj3, Boolean.FALSE);
                        return;
                    }
                } catch (RuntimeException e2) {
                    // Only a RuntimeException of exactly that class whose message starts with
                    // "Unable to stop" is rethrown. Example: an IllegalStateException fails the
                    // class test and is dropped, while new RuntimeException("Unable to stop
                    // activity") passes all three tests and is thrown.
                    if (e2.getClass() != RuntimeException.class || e2.getMessage() == null || !e2.getMessage().startsWith("Unable to stop")) {
                        return;
                    }
                    throw e2;
                } catch (Throwable unused) {
                    return;
                }
            // Kinds 8 and 9 undo a NetworkMonitor registration: the network callback from the
            // ConnectivityManager, or the broadcast receiver from the context.
            case 8:
                ((NetworkMonitor) this.target).connectivityManager.unregisterNetworkCallback((NetworkCallbackImpl) this.payload);
                return;
            case 9:
                ((NetworkMonitor) this.target).context.unregisterReceiver((ReceiverImpl) this.payload);
                return;
            // Kind 10 re-posts itself for the view's next animation frame as long as the drag
            // helper exists and is still settling. It stops re-posting once either condition
            // fails.
            case 10:
                DragHelper dragHelper = ((SwipeDismissBehavior) this.target).viewDragHelper;
                if (dragHelper == null || !dragHelper.isSettling()) {
                    return;
                }
                ((View) this.payload).postOnAnimation(this);
                return;
            // Kind 11 removes the target view from the holder's container only if the view has a
            // parent, and ignores any RuntimeException from removeView. It clears the holder's
            // view reference either way.
            case 11:
                ViewContainerHolder viewContainerHolder = (ViewContainerHolder) this.payload;
                View view = (View) this.target;
                try {
                    if (view.getParent() != null) {
                        viewContainerHolder.container.removeView(view);
                    }
                } catch (RuntimeException unused2) {
                }
                viewContainerHolder.view = null;
                return;
            case 12:
                bindAndRun();
                return;
            case 13:
                onServiceConnected();
                return;
            // Kind 14 sends the Bundle and the manager's callback holder to the bound service as
            // transaction 4, writing both into a parcel from the proxy. It does nothing when the
            // manager has no service yet, and a RemoteException is dropped.
            case 14:
                ConnectionCallback connectionCallback = (ConnectionCallback) this.payload;
                Bundle bundle = (Bundle) this.target;
                try {
                    IInterface interfaceR = connectionCallback.manager.service;
                    if (interfaceR != null) {
                        CallbackHolder callbackHolder = connectionCallback.callbacks;
                        ServiceProxy serviceProxy = (ServiceProxy) interfaceR;
                        Parcel zza = serviceProxy.zza();
                        zzc.zzc(zza, bundle);
                        zzc.zzd(zza, callbackHolder);
                        serviceProxy.zzb(4, zza);
                        return;
                    }
                    return;
                } catch (RemoteException unused3) {
                    return;
                }
            // Kind 15 waits up to 1000 ms at the barrier, then blocks on the latch with no
            // timeout. A broken or timed-out barrier ends the task without waiting on the latch.
            // An interrupt sets the thread's interrupt flag again before returning.
            case 15:
                try {
                    ((CyclicBarrier) this.payload).await(1000L, TimeUnit.MILLISECONDS);
                    ((CountDownLatch) this.target).await();
                    return;
                } catch (BrokenBarrierException | TimeoutException unused4) {
                    return;
                } catch (InterruptedException unused5) {
                    Thread.currentThread().interrupt();
                    return;
                }
            // Kinds 16, 18 and 20 each call sendResult with the EXECUTE_ASYNC_TIMEOUT reason,
            // DEFAULT_RESULT and their own code: 9, 3 or 7. Each then hands the same
            // DEFAULT_RESULT to its own callback type.
            case 16:
                BillingClientImpl billingClientImpl = (BillingClientImpl) this.payload;
                ResponseConsumer responseConsumer = (ResponseConsumer) this.target;
                zzjs zzjs1 = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingResult billingResult = BillingConstants.DEFAULT_RESULT;
                billingClientImpl.sendResult(9, zzjs1, billingResult);
                responseConsumer.consume(billingResult, zzca.zzk());
                return;
            // Kind 17 passes the result to the broadcast manager's listener, with null as the
            // second argument. If no listener is set, it logs a message instead.
            case 17:
                BillingClientImpl billingClientImpl2 = (BillingClientImpl) this.payload;
                BillingResult billingResult2 = (BillingResult) this.target;
                if (billingClientImpl2.broadcastManager.listener != null) {
                    billingClientImpl2.broadcastManager.listener.notifyListener(billingResult2, null);
                    return;
                } else {
                    com.google.android.gms.internal.play_billing.zzc.zzn("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            case 18:
                BillingClientImpl billingClientImpl3 = (BillingClientImpl) this.payload;
                CallbackTask callbackTask = (CallbackTask) this.target;
                zzjs zzjs2 = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingResult billingResult3 = BillingConstants.DEFAULT_RESULT;
                billingClientImpl3.sendResult(3, zzjs2, billingResult3);
                callbackTask.onBillingAcknowledged(billingResult3);
                return;
            // Kind 19 watches a future. If the future has neither finished nor been cancelled, it
            // cancels it with interruption, logs the fact, and then runs the target runnable if
            // one was given; a null target is allowed.
            case 19:
                Future future = (Future) this.payload;
                if (future.isDone() || future.isCancelled()) {
                    return;
                }
                Runnable runnable = (Runnable) this.target;
                future.cancel(true);
                com.google.android.gms.internal.play_billing.zzc.zzn("BillingClient", "Async task is taking too long, cancel it!");
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 20:
                BillingClientImpl billingClientImpl4 = (BillingClientImpl) this.payload;
                PurchaseCallback purchaseCallback = (PurchaseCallback) this.target;
                zzjs zzjs3 = zzjs.EXECUTE_ASYNC_TIMEOUT;
                BillingResult billingResult4 = BillingConstants.DEFAULT_RESULT;
                billingClientImpl4.sendResult(7, zzjs3, billingResult4);
                purchaseCallback.onResult(billingResult4, new l_2(23, zzca.zzk(), zzca.zzk()));
                return;
            // Kind 21 calls the setup listener of the client held in payload, passing the result.
            // Any Throwable from the listener is logged, so it does not escape run().
            case 21:
                l_2 dispatchHolder = (l_2) this.payload;
                BillingResult billingResult5 = (BillingResult) this.target;
                try {
                    ((BillingClientImpl) dispatchHolder.m).setupListener.onSetupFinished(billingResult5);
                    return;
                } catch (Throwable th3) {
                    com.google.android.gms.internal.play_billing.zzc.zzo("BillingClient", "Exception calling onBillingSetupFinished.", th3);
                    return;
                }
            // Kind 22 passes the loaded Typeface to the holder's callback, and does nothing if no
            // callback is set.
            case 22:
                ListenerHolder listenerHolder = (ListenerHolder) this.payload;
                Typeface typeface = (Typeface) this.target;
                TypefaceCallback typefaceCallback = (TypefaceCallback) listenerHolder.callback;
                if (typefaceCallback != null) {
                    typefaceCallback.onFontLoaded(typeface);
                    return;
                }
                return;
            // Kind 23 feeds target to a ResultConsumer. Kind 24 and every unmatched kind enqueue
            // into a TaskQueue, with the roles reversed: kind 24 treats target as the queue, while
            // the default branch treats payload as the queue.
            case 23:
                ((ResultConsumer) this.payload).accept(this.target);
                return;
            case 24:
                ((TaskQueue) this.target).enqueue((TaskItem) this.payload);
                return;
            default:
                ((TaskQueue) this.payload).enqueueTask((QueuedTask) this.target);
                return;
        }
    }
}
