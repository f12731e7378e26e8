/*
 * An exception that carries the failed operation's name, an optional code and an optional
 * ListeningFailure.
 */
package com.elroren.domain.listening

class ListeningOperationException(
    val operation: String,
    val code: String?,
    override val message: String,
    val failure: ListeningFailure? = null,
    override val cause: Throwable? = null,
) : Exception(message, cause)
