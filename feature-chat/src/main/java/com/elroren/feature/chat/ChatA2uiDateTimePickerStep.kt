/*
 * Names the two stages a date/time picker can be in.
 */
package com.elroren.feature.chat

internal enum class ChatA2uiDateTimePickerStep {
    Date,
    Time,
}
