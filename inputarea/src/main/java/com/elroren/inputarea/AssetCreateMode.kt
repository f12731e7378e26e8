package com.elroren.inputarea

/**
 * Enumerates three modes, Batch, Single and Video, that createAssets takes.
 */
enum class AssetCreateMode {
    Batch,
    Single,
    Video,
}
