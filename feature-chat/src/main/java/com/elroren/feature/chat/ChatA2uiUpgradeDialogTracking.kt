/*
 * Holds four optional string labels for upgrade-dialog tracking, each defaulting to null.
 */
package com.elroren.feature.chat

data class ChatA2uiUpgradeDialogTracking(
    val entrance: String? = null,
    val position: String? = null,
    val targetType: String? = null,
    val targetName: String? = null,
)
