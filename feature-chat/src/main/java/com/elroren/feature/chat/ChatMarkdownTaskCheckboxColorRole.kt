/*
 * Enumerates five checkbox color slots: a checked color and a border color for both light and
 * dark, plus one checkmark color.
 */
package com.elroren.feature.chat

enum class ChatMarkdownTaskCheckboxColorRole {
    LightChecked,
    Checkmark,
    LightBorder,
    DarkChecked,
    DarkBorder,
}
