/*
 * Holds an optional name and avatar URL, both null by default.
 */
package com.elroren.inputarea

data class VideoAgentInfoForAt(
    val name: String? = null,
    val avatarUrl: String? = null,
)
