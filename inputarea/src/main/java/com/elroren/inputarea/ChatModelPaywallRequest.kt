/*
 * Describes a model paywall prompt: its type, its position, and an optional target and minimum
 * benefit.
 */
package com.elroren.inputarea

data class ChatModelPaywallRequest(
    val type: ChatModelPaywallType,
    val position: String,
    val targetName: String? = null,
    val minRequiredBenefit: Double? = null
)
