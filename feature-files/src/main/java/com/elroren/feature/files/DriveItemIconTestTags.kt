/*
 * Constant tag strings that tests can use to find each icon variant.
 */
package com.elroren.feature.files

internal object DriveItemIconTestTags {
    const val Folder = "drive-item-icon-folder"
    const val GitLabel = "drive-item-icon-git-label"
    const val Product = "drive-item-icon-product"
    const val Preview = "drive-item-icon-preview"
}
