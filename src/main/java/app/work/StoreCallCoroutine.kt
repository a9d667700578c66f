package app.work

import bd.j_2

import app.callbacks.p_2

import qd.u_2

import request.Request
import request.RequestHandler

import unsigned.w_2

import zc.f_2

class StoreCallCoroutine(
  @JvmField val service: RequestService,
  @JvmField val request: Request,
  completion: f_2<Any?>?,
) : j_2(2, completion), p_2<u_2, f_2<Any?>, Any?> {

  @JvmField
  var label = 0

  override fun f(value: Any?, completion: f_2<*>): f_2<w_2> {
    @Suppress("UNCHECKED_CAST")
    return StoreCallCoroutine(service, request, completion as f_2<Any?>)
  }

  override fun h(result: Any?): Any? {
    return when (label) {
      0 -> {
        wc.a_2.e(result)
        val handler: RequestHandler = service.handler
        // Set before the call, so a resume after suspension enters branch 1 and returns the
        // handler's result as the final value.
        label = 1
        // Either the handler's result or the suspension marker
        handler.execute(request, this)
      }
      1 -> {
        wc.a_2.e(result)
        result
      }
      else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
  }

  override fun invoke(scope: u_2, completion: f_2<Any?>): Any? {
    // Each invoke starts on a fresh copy whose label is 0.
    return (f(scope, completion) as StoreCallCoroutine).h(w_2.a)
  }
}
