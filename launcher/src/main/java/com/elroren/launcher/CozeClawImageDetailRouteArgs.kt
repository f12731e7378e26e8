/*
 * Bundles the detail route's inputs: the opened image's URL, file and session identifiers, the
 * gallery list with its starting index, the action policy, and a chat-log sharing flag that
 * defaults to allowed.
 */
package com.elroren.launcher

import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ClawImageRouteItem

internal data class CozeClawImageDetailRouteArgs(
    val imageUrl: String,
    val fileUri: String,
    val sessionId: String,
    val fileName: String,
    val from: String,
    val answerId: String,
    val operation: String,
    val initialIndex: Int,
    val images: List<ClawImageRouteItem>,
    val actionPolicy: ClawImageActionPolicy,
    val shareId: String,
    val projectId: String,
    val allowAgentChatlogShare: Boolean = true,
)
