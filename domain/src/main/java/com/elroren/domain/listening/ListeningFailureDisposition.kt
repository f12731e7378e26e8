/*
 * Three dispositions a listening failure can carry: retryable, quota-blocked or terminal.
 */
package com.elroren.domain.listening

enum class ListeningFailureDisposition {
    Retryable,
    QuotaBlocked,
    Terminal
}
