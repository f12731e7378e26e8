/*
 * The five categories that a personal asset create request or a parse suggestion can carry.
 */
package com.elroren.domain.video

enum class VideoPersonalAssetCreateCategory {
    Role,
    Item,
    Scene,
    Image,
    Video,
}
