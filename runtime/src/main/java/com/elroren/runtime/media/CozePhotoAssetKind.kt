/*
 * Three asset kinds: Auto is listed alongside the explicit Image and Video choices.
 */
package com.elroren.runtime.media

enum class CozePhotoAssetKind {
    Auto,
    Image,
    Video,
}
