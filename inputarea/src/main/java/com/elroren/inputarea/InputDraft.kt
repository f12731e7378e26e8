package com.elroren.inputarea

/**
 * 输入草稿模型。
 *
 * - [leadingSegments] 表示正文之前渲染的前导 segments。
 * - [bodySegments] 表示用户输入正文与 plugin chip；只有这部分是可编辑内容。
 * - [segments] 是 leading 与 body 拼接后的完整 segments。
 * - [attachments] 是 attachment 列表，不参与正文文本。
 */
data class InputDraft(
  val leadingSegments: List<InputSegment> = emptyList(),
  val bodySegments: List<InputSegment> = emptyList(),
  val attachments: List<InputAttachment> = emptyList(),
) {
  /**
   * 当前输入框内的完整 segments（[leadingSegments] + [bodySegments]）。
   */
  val segments: List<InputSegment>
    get() = leadingSegments + bodySegments

  /**
   * 当前可编辑正文文本。
   *
   * 只拼接 [bodySegments] 中的文本 segment。
   */
  val editableText: String
    get() = bodySegments.filterIsInstance<InputSegment.Text>().joinToString(separator = "") { it.text }

  /**
   * 是否有可发送内容。
   *
   * - text 需要包含可见字符。
   * - plugin 视为有效内容。
   * - attachment data也参与判断。
   */
  val hasContent: Boolean
    get() =
      segments.any { segment ->
          when (segment) {
            is InputSegment.Text -> hasVisibleInputText(segment.text)
            is InputSegment.Plugin -> true
          }
        } || attachments.isNotEmpty()
}
