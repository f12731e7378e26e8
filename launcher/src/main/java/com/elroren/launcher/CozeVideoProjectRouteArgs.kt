/*
 * Bundles the string ids, target message time and handoff token as one immutable value.
 */
package com.elroren.launcher

data class CozeVideoProjectRouteArgs(
    val projectId: String,
    val conversationId: String,
    val targetMessageId: String,
    val targetMessageTimeMillis: Long,
    val pushId: String,
    val draftHandoffToken: String,
    val workspaceId: String,
)
