/*
 * Holds upload and creation state; the defaults give a closed, idle state with no files and index
 * 0.
 */
package com.elroren.inputarea

public data class AssetUploadState(
    val createModeOpen: Boolean = false,
    val createMode: AssetCreateMode? = null,
    val createFiles: List<AssetLibraryFile> = emptyList(),
    val selectedCreateFileIndex: Int = 0,
    val createConfiguration: AssetCreateConfiguration? = null,
    val parsing: Boolean = false,
    val creating: Boolean = false,
)
