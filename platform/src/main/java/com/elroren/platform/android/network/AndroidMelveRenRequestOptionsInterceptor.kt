/*
 * Reads the options object attached to each request as a tag and passes the request on with those
 * options applied.
 */
package com.elroren.platform.android.network

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.intercept.Interceptor

internal class AndroidMelveRenRequestOptionsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val request = chain.request()
        // A request without this tag fails here with IllegalArgumentException.
        val options = request.tag(AndroidMelveRenRequestOptions::class.java)
            ?: throw IllegalArgumentException("Android MelveRen request options are missing")
        return chain.proceed(request.withAndroidMelveRenRequestOptions(options))
    }
}
