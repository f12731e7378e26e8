/*
 * Sends one share request and reports the outcome as a Result that carries no value.
 */
package com.elroren.data.listening

interface ListeningMinuteShareMessageSender {
    suspend fun send(request: ListeningMinuteShareMessageRequest): Result<Unit>
}
