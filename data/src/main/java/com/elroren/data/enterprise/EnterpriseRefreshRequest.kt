/*
 * Module-internal record of a refresh's generation, sequence, reset epoch and selection revision.
 */
package com.elroren.data.enterprise

internal data class EnterpriseRefreshRequest(
    val generation: Long,
    val sequence: Long,
    val resetEpoch: Long,
    val selectionRevision: Long,
)
