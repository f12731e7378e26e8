/*
 * Groups remote model entries with an optional auto-fallback flag and banner text.
 */
package com.elroren.inputarea

data class CozeClawRemoteModelList(
    val models: List<CozeClawRemoteModelInfo>,
    val autoFallback: Boolean? = null,
    val modelListBanner: String? = null,
)
