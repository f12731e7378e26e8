/*
 * Carries a channel's authorization flag, verification state and optional context.
 */
package com.elroren.domain.device

data class FeishuChannelAuthInfo(
    val authorized: Boolean,
    val verifyState: String,
    val authContext: String? = null,
)
