/*
 * Decides whether input text holds anything a user can see. A character counts only if it is not
 * whitespace, not an ISO control character, and not one of the listed invisible format characters,
 * such as zero-width and direction marks. Empty text therefore counts as blank.
 */
package com.elroren.inputarea

// hasVisibleInputText 判断输入框文本是否包含用户真正可见的内容。
fun hasVisibleInputText(text: String): Boolean =
    text.any(::isVisibleInputCharacter)

// isVisibleInputTextBlank 判断输入框文本是否只包含空白或不可见字符。
fun isVisibleInputTextBlank(text: String): Boolean =
    !hasVisibleInputText(text)

private fun isVisibleInputCharacter(char: Char): Boolean =
    !char.isWhitespace() &&
        !char.isISOControl() &&
        !isInputAreaFormatCharacter(char)

private fun isInputAreaFormatCharacter(char: Char): Boolean =
    char == '\u00ad' ||
        char == '\u061c' ||
        char == '\u180e' ||
        char == '\u200b' ||
        char == '\u200c' ||
        char == '\u200d' ||
        char == '\u200e' ||
        char == '\u200f' ||
        char == '\u2060' ||
        char in '\u2061'..'\u2064' ||
        char in '\u2066'..'\u206f' ||
        char in '\ufe00'..'\ufe0f' ||
        char in '\ufff9'..'\ufffb'
