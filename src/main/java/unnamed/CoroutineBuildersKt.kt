/*
 * Internal coroutine helpers: two builders that start a coroutine in this scope and return its
 * handle, and a suspending context switch. Each builder picks a lazy coroutine when start.isLazy
 * and an already active one otherwise. It then starts the block with that coroutine as both
 * receiver and completion. withCoroutineContext merges the given context into the caller's and
 * picks one of three paths by what changed. An unchanged context runs inline, and a context with
 * the same interceptor runs inline after a thread-context swap. Only a different interceptor
 * dispatches the block.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal fun <T> CoroutineScope.startDeferredCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val newContext = newCoroutineContext(context)
    // Only the lazy variant also receives the block in its constructor, so it keeps the block for
    // a later start.
    val coroutine = if (start.isLazy)
        LazyDeferredCoroutine(newContext, block) else
        DeferredCoroutine<T>(newContext, true)
    // The coroutine is passed as both receiver and completion: the block sees it as its
    // CoroutineScope, and the block's result completes it.
    coroutine.start(start, coroutine, block)
    return coroutine
}

internal fun CoroutineScope.startUnitCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): UnitScope {
    val newContext = newCoroutineContext(context)
    val coroutine = if (start.isLazy)
        LazyUnitCoroutine(newContext, block) else
        UnitDeferredCoroutine(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

internal suspend fun <T> withCoroutineContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldContext = uCont.context
    // The branches below compare this merged context with the caller's, first by identity and then
    // by interceptor.
    val newContext = oldContext.mergeCoroutineContext(context)
    newContext.checkCompletion()

    // Same context: run the block directly in the caller's frame
    if (newContext === oldContext) {
        val coroutine = ScopeCoroutine(newContext, uCont)
        return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
    }

    // Same dispatcher: run undispatched, only the thread context has to be switched
    if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
        val coroutine = UndispatchedCoroutine(newContext, uCont)
        // The returned old value is needed to undo the swap; the finally block restores it even if
        // the block throws or suspends.
        val oldValue = updateThreadContext(newContext, null)
        try {
            return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
        } finally {
            restoreThreadContext(newContext, oldValue)
        }
    }

    // Different dispatcher: dispatch the block and suspend the caller until its result comes
    val coroutine = DispatchedCoroutine(newContext, uCont)
    block.startCoroutineCancellable(coroutine, coroutine)
    // This value becomes the result of suspendCoroutineUninterceptedOrReturn, either the finished
    // value or the suspension marker that parks the caller.
    coroutine.getResult()
}
