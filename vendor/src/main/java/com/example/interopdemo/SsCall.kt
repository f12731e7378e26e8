/*
 * Describes a named, cancellable call that sends a Request either once, returning a Response or
 * null, or as a stream delivered to a ResponseCallback.
 */
package com.example.interopdemo

import com.example.interopdemo.request.Request
import com.example.interopdemo.response.Response
import com.example.interopdemo.response.ResponseCallback

interface SsCall {
    val name: String

    fun cancel()

    suspend fun execute(request: Request): Response?
    suspend fun executeStream(request: Request, callback: ResponseCallback)
}
