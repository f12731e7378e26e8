/*
 * Pairs a current and a previous snapshot; either may be null, and both default to null.
 */
package com.elroren.domain.commerce

data class SubscriptionActivationRecord(
    val current: SubscriptionRecordSnapshot? = null,
    val previous: SubscriptionRecordSnapshot? = null,
)
