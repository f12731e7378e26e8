/*
 * Pairs a data source with host callbacks; callbacks default to no-ops, getSessionId to null.
 */
package com.elroren.inputarea

public data class AssetLibraryPluginOptions(
    val dataSource: AssetLibraryDataSource,
    val getSessionId: (() -> String?)? = null,
    val track: (AssetLibraryTrackingEvent) -> Unit = {},
    val onOpenAssetDetail: (AssetDetailTarget) -> Unit = {},
    val switchVoiceToKeyboard: () -> Unit = {},
)
