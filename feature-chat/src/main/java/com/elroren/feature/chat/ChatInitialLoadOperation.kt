/*
 * A suspendable load whose await returns success as a Boolean. By default, cancel does nothing.
 */
package com.elroren.feature.chat

interface ChatInitialLoadOperation {
    suspend fun await(): Boolean
    fun cancel() = Unit
}
