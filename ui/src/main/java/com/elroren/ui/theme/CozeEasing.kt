package com.elroren.ui.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing

/**
 * Spring's y control points, -0.55 and 1.55, lie outside 0..1. Its output dips below 0 early and
 * overshoots past 1 before it settles, so a property animated with it briefly leaves its
 * start-to-end range.
 */
object CozeEasing {
    /**
     * Linear - 无缓动效果 (当不需要加速/减速时使用)
     */
    val linear = LinearEasing

    /**
     * Standard Easing - 标准缓动 (Cubic-Bezier)
     * 用于Material Design转换，非常平滑的入出效果
     */
    val standard = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)

    /**
     * Enter Easing - 进入动画缓动
     * 用于元素进入
     */
    val enter = CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f)

    /**
     * Exit Easing - 退出动画缓动
     * 用于元素退出
     */
    val exit = CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f)

    /**
     * Emphasized Easing - 强调缓动
     * 用于强调性转换或重要动作
     */
    val emphasized = CubicBezierEasing(0.05f, 0.7f, 0.1f, 1.0f)

    /**
     * Spring Easing - 弹簧缓动
     * 用于有反馈感的交互，如按钮按下；不设置 stiffness 和 damping，只是个带回弹的 easing 曲线
     */
    val spring = CubicBezierEasing(0.68f, -0.55f, 0.265f, 1.55f)

    /**
     * iOS Enter Easing - iOS 进入动画缓动 Cubic-Bezier
     */
    val iosEnter = CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f)

    /**
     * iOS Exit Easing - iOS 退出动画缓动 Cubic-Bezier
     */
    val iosExit = CubicBezierEasing(0.42f, 0.0f, 0.58f, 1.0f)
}
