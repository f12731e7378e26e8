/*
 * Sealed set of actions a listening session can receive, so a `when` over it can be exhaustive
 * without an else branch and each new case must be handled there.
 */
package com.elroren.domain.listening

sealed interface ListeningIntent {
    /**
     * The request defaults to null here, while ReplaceStart always requires one.
     */
    data class Start(
        val request: ListeningStartRequest? = null,
    ) : ListeningIntent
    data class ReplaceStart(val request: ListeningStartRequest) : ListeningIntent
    data object Pause : ListeningIntent
    data object Resume : ListeningIntent
    data object Mark : ListeningIntent
    data object Discard : ListeningIntent
    data object Stop : ListeningIntent
    data object ContinueWithPoints : ListeningIntent
    data object Cancel : ListeningIntent
    data object CancelReplacementStart : ListeningIntent
    data object DismissCommerceDecision : ListeningIntent
    data object RetryProcessing : ListeningIntent
    data object RetryStart : ListeningIntent
    data object RefreshCommerce : ListeningIntent
    data object DismissCommerceWarning : ListeningIntent
    data object DeferPendingUpload : ListeningIntent
}
