/*
 * Fixed test tags that let UI tests find the preview header and its buttons.
 */
package com.elroren.feature.settings

internal object FileSystemImagePreviewHeaderTestTags {
    const val Root = "file-system-image-preview-header"
    const val Quote = "file-system-image-preview-quote"
    const val Close = "file-system-image-preview-close"
}
