package com.elroren.inputarea

/**
 * file extendedclass型。
 *
 * 设计约束：
 * - 目前仅支持 ReferenceFile（参考文件）。
 */
enum class InputAttachmentExtraType {
  /**
   * The only value; InputAttachment defaults fileExtraType to null otherwise.
   */
  ReferenceFile,
}
