package app.account

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds a Cookie header only when the store holds a cookie; otherwise the request
 * goes out unchanged.
 */
class CookieInterceptor(
  private val cookieDatastore: AccountStore
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request: Request = chain.request()
    var builder: Request.Builder? = null

    if (cookieDatastore.hasCookies()) {
      builder = request.newBuilder()
        .header("Cookie", cookieDatastore.cookieHeader)
    }

    // Builder stays null when no header was added, so the original request object is passed on.
    return chain.proceed(builder?.build() ?: request)
  }

  companion object {}
}
