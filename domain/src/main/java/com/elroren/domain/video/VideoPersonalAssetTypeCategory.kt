/*
 * Media type categories for the optional typeCategory field of an asset item.
 */
package com.elroren.domain.video

enum class VideoPersonalAssetTypeCategory {
    Video,
    Image,
    Audio,
    Combination,
    Document,
}
