package com.elroren.ui.components.skeleton

/**
 * 页面加载骨架屏可用的动画风格变体。
 */
enum class SkeletonAnimation {
    /**
     * 扫光效果。
     */
    Shimmer,

    /**
     * 脉冲效果。
     */
    Pulse,
}
