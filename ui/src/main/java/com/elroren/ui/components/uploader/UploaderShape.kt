package com.elroren.ui.components.uploader

/**
 * Available shape treatments for the uploader container.
 */
enum class UploaderShape {
    /**
     * Any exhaustive when over this enum stops compiling when a shape is added.
     */
    Square,
    Circle,
}
