package com.elroren.ui.components.carousel

/**
 * indicator 的动效配置（Motion）。
 *
 * 这里定义与动画相关的“手感参数”，例如宽度动画的弹簧参数与颜色过渡时长。
 *
 */
internal object CarouselIndicatorMotion {
    /** indicator 宽度变化的阻尼（springs dampingRatio） */
    const val widthDampingRatio = 0.67f

    /** indicator 宽度变化的刚度（springs stiffness, N/m） */
    const val widthStiffness = 500f

    /** indicator 颜色过渡动画时长（ms） */
    const val colorDurationMillis = 300
}
