/*
 * Holds one read request's notice ids or mark-all flag, session epoch, and mutable success state.
 */
package com.elroren.data.notification

private data class ReadMutation(
    val id: Long,
    val sessionEpoch: Long,
    val noticeIds: List<String>,
    val markAll: Boolean,
    var succeeded: Boolean = false
)
