/*
 * One remote reaction entry whose name and text may each be null.
 */
package com.elroren.inputarea

data class ReactionRemoteConfigItem(
    val name: String?,
    val text: String?,
)
