/*
 * Coroutine exception handler that logs each uncaught coroutine failure at error level through the
 * client, ignoring the context.
 */
package com.elroren.runtime.stability

import com.elroren.runtime.logger.CozeLogLevel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SlardarKmpClientExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val client: SlardarKmpClient,
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only logs; the exception is not rethrown or passed on.
        client.log(CozeLogLevel.Error, "worker failed", exception)
    }
}
