/*
 * Configures the material library plugin: a required data source, id suppliers that may be absent
 * or return null, and callbacks that default to doing nothing.
 */
package com.elroren.inputarea

data class MaterialLibraryPluginOptions(
    val dataSource: MaterialLibraryDataSource,
    val getSessionId: (() -> String?)? = null,
    val getConversationId: (() -> String?)? = null,
    val track: (AssetLibraryTrackingEvent) -> Unit = {},
    val onOpenMaterialDetail: (
        material: VideoProductionMaterial,
        confirmSelection: suspend () -> Unit,
    ) -> Unit = { _, _ -> },
    val switchVoiceToKeyboard: () -> Unit = {},
)
