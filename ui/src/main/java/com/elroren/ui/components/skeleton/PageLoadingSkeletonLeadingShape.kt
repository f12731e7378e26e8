package com.elroren.ui.components.skeleton

/**
 * 骨架块的可选前导形态。
 */
enum class PageLoadingSkeletonLeadingShape {
    /** 不绘制前导形态。 */
    None,

    /** 图标块。 */
    Icon,

    /** 头像块。 */
    Avatar,

    /** 媒体块。 */
    Media,
}
