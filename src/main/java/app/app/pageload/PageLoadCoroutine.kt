package app.pageload

import a6.c_2
import ba.Function2
import ka.x_2
import model.PageLoadRequest
import v9.Continuation
import w9.CoroutineSingletons
import x9.SuspendLambda

/**
 * Coroutine body that loads [request] through the owner's ad services and returns the loaded result.
 */
class PageLoadCoroutine(
  val owner: PageLoader,
  val request: PageLoadRequest,
  completion: Continuation<*>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
  var label = 0

  /**
   * Each call gets a fresh instance, so label starts at 0.
   */
  override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
    return PageLoadCoroutine(owner, request, completion)
  }

  override fun invoke(p1: Any?, p2: Any?): Any? =
    (create(p1 as x_2, p2 as Continuation<*>) as PageLoadCoroutine).invokeSuspend(Unit)

  override fun invokeSuspend(result: Any?): Any? {
    val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
    when (label) {
      0 -> {
        c_2.o0(result)
        val adServices = owner.adServices
        // Label is set to 1 before calling load, so a later resume enters state 1 and returns the
        // loaded value it is given.
        label = 1
        val loaded = adServices.load(request, this)
        // A suspension marker is passed straight up; the result arrives later through resume.
        if (loaded === coroutineSingletons) {
          return coroutineSingletons
        }
        return loaded
      }

      1 -> {
        c_2.o0(result)
        return result
      }

      else ->
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
  }
}
