package com.elroren.ui.components.uploader

/**
 * Indicates which hint visual should be rendered by the uploader.
 */
enum class UploaderHintType {
    /**
     * Icon and Text are alternatives; the uploader renders only one hint visual.
     */
    Icon,
    Text,
}
