/*
 * Pairs a failure kind with a disposition; message defaults to null.
 */
package com.elroren.domain.listening

data class ListeningFailure(
    val kind: ListeningFailureKind,
    val disposition: ListeningFailureDisposition,
    val message: String? = null,
)
