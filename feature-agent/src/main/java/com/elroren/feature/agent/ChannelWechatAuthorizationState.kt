/*
 * Tracks authorization visibility, payload text, loading and last failure; defaults are hidden and
 * idle.
 */
package com.elroren.feature.agent

data class ChannelWechatAuthorizationState(
    val visible: Boolean = false,
    val payload: String = "",
    val loading: Boolean = false,
    val lastFailure: Throwable? = null,
)
