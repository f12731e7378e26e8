/*
 * Pairs a required benefit type with an optional target level, content scene and tracking.
 */
package com.elroren.feature.chat

data class ChatA2uiOpenUpgradeDialogAction(
    val benefitType: Int,
    val targetLevel: Int? = null,
    val contentScene: String? = null,
    val tracking: ChatA2uiUpgradeDialogTracking? = null,
)
