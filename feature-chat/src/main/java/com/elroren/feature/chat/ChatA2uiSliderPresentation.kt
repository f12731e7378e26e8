package com.elroren.feature.chat

/**
 * 承接 `input.slider` 节点的 slider 呈现语义。
 *
 * @property label 交给 slider 的可见标签。
 * @property min 当前滑条允许的最小值。
 * @property max 当前滑条允许的最大值。
 * @property value 当前滑条显示的值。
 */
data class ChatA2uiSliderPresentation(
    val label: String,
    val min: Float,
    val max: Float,
    val value: Float,
) {
    /**
     * 标签是否非空。
     */
    val hasLabel: Boolean
        get() = label.isNotEmpty()

    /**
     * 将当前 value 投影成 0~1 的进度值。
     *
     * 区间为空或反向时返回 0，否则结果会被 coerceIn 到 0~1。
     */
    val progress: Float
        get() {
            val range = max - min
            // Guards the division: a zero range would yield NaN or Infinity, which coerceIn does
            // not clamp.
            if (range <= 0f) {
                return 0f
            }

            // Example: min 10, max 20, value 15 gives 0.5; value 25 gives 1.
            return ((value - min) / range).coerceIn(0f, 1f)
        }

    /**
     * 当前 slider 是否真的能滑动，即 max 大于 min。
     */
    val canSlide: Boolean
        get() = max > min
}
