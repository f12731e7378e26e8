/*
 * States an avatar image load can be in during image input.
 */
package com.elroren.ui.components.avatar

/**
 * 图像输入期间的异步加载状态。
 */
enum class CozeAvatarImageLoadPhase {
    Idle,
    Loading,
    Success,
    Error,
}
