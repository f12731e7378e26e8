/*
 * Names the two kinds a personal asset file can be classified as.
 */
package com.elroren.feature.video

enum class VideoPersonalAssetFileKind {
    Image,
    Video,
}
