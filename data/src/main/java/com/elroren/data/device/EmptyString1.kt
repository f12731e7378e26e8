/*
 * Suspending function object that always returns an empty string.
 */
package com.elroren.data.device

internal object EmptyString1 : suspend () -> String {
    override suspend fun invoke(): String = ""
}
