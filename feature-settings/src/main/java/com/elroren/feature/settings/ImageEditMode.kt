/*
 * Each edit mode bundles its UI labels, a base prompt and a template type, and prompt() builds the
 * request text from user input.
 */
package com.elroren.feature.settings

enum class ImageEditMode(val title: String, val submitText: String, val defaultPrompt: String, val templateType: String) {
    LocalAdjust("请描述你希望局部调整的区域", "提交局部调整", "请根据用户描述对图片进行局部调整", "redraw"),
    Erase("请描述你希望消除的内容", "消除选中区域", "请消除图片中用户希望处理的内容", "inpainting"),
    TextReplace("请描述你希望修改的文字", "改字", "请根据用户描述修改图片中的文字", "text_replace");

    fun prompt(input: String): String {
        val detail = input.trim()
        // Input "  sky " is trimmed and yields defaultPrompt followed by "：sky"; blank input
        // yields defaultPrompt alone.
        return if (detail.isBlank()) defaultPrompt else "$defaultPrompt：$detail"
    }
}
