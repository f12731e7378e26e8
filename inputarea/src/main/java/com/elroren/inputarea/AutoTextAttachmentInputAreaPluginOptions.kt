/*
 * Holds the conversion threshold and the success toast text.
 */
package com.elroren.inputarea

data class AutoTextAttachmentInputAreaPluginOptions(
  val threshold: Int = 3000,
  val successMessage: String = "已转为文本附件",
)
