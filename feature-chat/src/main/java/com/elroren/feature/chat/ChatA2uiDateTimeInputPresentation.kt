/*
 * Builds display text for a date/time input from its raw fields; a blank value counts as a
 * placeholder and shows a prompt built from modeLabel instead.
 */
package com.elroren.feature.chat

data class ChatA2uiDateTimeInputPresentation(
    val label: String,
    val value: String,
    val enableDate: Boolean,
    val enableTime: Boolean,
    val min: String?,
    val max: String?,
) {
    val hasLabel: Boolean
        get() = label.isNotEmpty()

    val isPlaceholder: Boolean
        get() = value.isBlank()

    val displayValue: String
        get() = value.ifBlank {
            "请选择$modeLabel"
        }

    /**
     * When both flags are false, this gives the same label as when both are true.
     */
    val modeLabel: String
        get() = when {
            enableDate && enableTime -> "日期时间"
            enableDate -> "日期"
            enableTime -> "时间"
            else -> "日期时间"
        }
}
