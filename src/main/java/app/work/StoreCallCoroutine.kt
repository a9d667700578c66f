package app.work

import http.Request
import request.RequestHandler

import kotlinx.coroutines.CoroutineScope

class StoreCallCoroutine(
  @JvmField val service: RequestService,
  @JvmField val request: Request,
) : suspend (CoroutineScope) -> Any? {

  override suspend fun invoke(scope: CoroutineScope): Any? {
    val handler: RequestHandler = service.handler
    // The handler either returns its result at once or suspends and resumes with it; that result
    // is the final value.
    return handler.execute(request)
  }
}
