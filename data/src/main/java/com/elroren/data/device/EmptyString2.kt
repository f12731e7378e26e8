/*
 * Suspending function object that always returns an empty string.
 */
package com.elroren.data.device

internal object EmptyString2 : suspend () -> String {
    override suspend fun invoke(): String = ""
}
