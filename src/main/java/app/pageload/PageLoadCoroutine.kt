/*
 * Runs one page load as a resumable state machine: invoke builds a fresh instance for the same
 * owner and request and starts it, and invokeSuspend calls the owner's ad services load with
 * itself as the continuation, returning the suspend marker or the loaded value.
 */
package app.pageload

import coroutine.Resumable
import functions.SuspendBlock
import jobs.Results
import markers.SuspendMarker
import model.PageLoadRequest
import scopes.CoroutineScope
import suspending.SuspendLambda

/**
 * Coroutine body that loads [request] through the owner's ad services and returns the loaded result.
 */
class PageLoadCoroutine(
  val owner: PageLoader,
  val request: PageLoadRequest,
  completion: Resumable<*>?,
) : SuspendLambda(2, completion), SuspendBlock<Any?, Any?, Any?> {
  var label = 0

  override fun create(value: Any?, completion: Resumable<*>): Resumable<*> {
    return PageLoadCoroutine(owner, request, completion)
  }

  override fun invoke(p1: Any?, p2: Any?): Any? =
    (create(p1 as CoroutineScope, p2 as Resumable<*>) as PageLoadCoroutine).invokeSuspend(Unit)

  override fun invokeSuspend(result: Any?): Any? {
    val coroutineSingletons = SuspendMarker.COROUTINE_SUSPENDED
    when (label) {
      0 -> {
        Results.throwOnFailure(result)
        val adServices = owner.adServices
        // Label is set before the call because a later resume re-enters invokeSuspend and must
        // take branch 1.
        label = 1
        val loaded = adServices.load(request, this)
        if (loaded === coroutineSingletons) {
          return coroutineSingletons
        }
        return loaded
      }

      1 -> {
        Results.throwOnFailure(result)
        // On resume, result carries the value load produced, unless throwOnFailure raised its
        // failure.
        return result
      }

      else ->
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
  }
}
