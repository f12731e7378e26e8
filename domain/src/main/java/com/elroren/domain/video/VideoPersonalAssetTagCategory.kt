/*
 * Tag categories for the optional tagCategory field of an asset item.
 */
package com.elroren.domain.video

enum class VideoPersonalAssetTagCategory {
    Role,
    Item,
    Scene,
    Other,
}
