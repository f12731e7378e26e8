/*
 * Holds the callback that supplies video-agent info; the callback may return null.
 */
package com.elroren.inputarea

data class AtVideoAgentPluginConfig(
    val getVideoAgentInfo: () -> VideoAgentInfoForAt?,
)
