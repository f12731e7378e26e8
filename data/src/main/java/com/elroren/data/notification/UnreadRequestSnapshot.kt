/*
 * Freezes one unread request's session epoch, read-mutation version, pending flag and succeeded
 * mutation ids.
 */
package com.elroren.data.notification

private data class UnreadRequestSnapshot(
    val requestId: Long,
    val sessionEpoch: Long,
    val readMutationVersion: Long,
    val hasPendingMutations: Boolean,
    val succeededMutationIds: Set<Long>
)
