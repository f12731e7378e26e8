package com.elroren.ui.theme

/**
 * Declaration order is not value order. Fast (150) is declared after Base (200) yet lies between
 * Quick (100) and Base.
 */
object CozeDuration {
    /**
     * 瞬时反馈 - 点击、开关等即时响应
     */
    const val Instant = 50

    /**
     * 快速过渡 - 图标切换、状态变化
     */
    const val Quick = 100

    /**
     * 基础动画 - 大部分转换动画（默认）
     */
    const val Base = 200

    /**
     * 快速动画 - 按钮悬停、颜色变化
     */
    const val Fast = 150

    /**
     * 中等动画 - 对话框、面板打开/关闭
     */
    const val Moderate = 300

    /**
     * 慢速动画 - 页面切换、模态框
     */
    const val Slow = 400

    /**
     * 更慢动画 - 复杂转换、大型元素动画
     */
    const val Slower = 500

    /**
     * 动画数字 - 数字滚动、进度条
     */
    const val AnimatedNumber = 1000
}
