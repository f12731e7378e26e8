package com.elroren.ui.components.uploader

/**
 * Available sizes for the uploader surface.
 */
enum class UploaderSize {
    Default,
    Small,
}
