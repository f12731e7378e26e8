/*
 * Defines three edit modes, each carrying on-screen strings, a default prompt and the template
 * type sent with a masked edit; prompt() builds the request text from user input.
 */
package com.elroren.feature.settings

import kotlin.text.trim

enum class ClawImageEditMode(val title: String, val submitText: String, val defaultPrompt: String, val templateType: String) {
    LocalAdjust("请涂抹你在画布上希望修改的区域", "提交局部调整", "请根据用户描述对图片进行局部调整", "redraw"),
    Erase("请涂抹你在画布上希望消除的区域", "消除选中区域", "请消除图片中用户希望处理的内容", "inpainting"),
    TextReplace("请涂抹你在画布上希望修改的文字", "改字", "请根据用户描述修改图片中的文字", "text_replace");
    /**
     * Blank or whitespace-only input gives defaultPrompt alone; input "  sky " gives
     * defaultPrompt, a full-width colon, then "sky".
     */
    fun prompt(input: String, ): String { val value = input.trim()
    return if (value.isBlank()) defaultPrompt else "$defaultPrompt：$value"
    }}
