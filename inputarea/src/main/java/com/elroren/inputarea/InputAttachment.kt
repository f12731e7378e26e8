package com.elroren.inputarea

/**
 * 输入框中的 attachment 抽象。
 *
 * 作用：
 * - 表示输入框中与文本/插件分离的 attachment entity。
 *
 * 参数说明：
 * - id：attachmentID。
 * - kind：attachmentclass型（image/file/asset）。
 * - name：displaylabel（文件名等）。
 * - status：upstreamstate。
 * - uri/url：可选路径信息。
 * - size/mimeType/progress/errorMessage：upstream补充信息（可选）。
 * - source：原始业务data透传。
 * - meta：扩展字段。
 * - fileExtraType：file extendedclass型（如：参考文件）。
 *
 * 副作用：无。
 */
data class InputAttachment(
  val id: String,
  val kind: InputAttachmentKind,
  val name: String,
  val status: InputAttachmentStatus,
  val uri: String? = null,
  val url: String? = null,
  val previewUrl: String? = null,
  val size: Long? = null,
  val mimeType: String? = null,
  val progress: Float? = null,
  val errorMessage: String? = null,
  val source: Any? = null,
  val meta: Map<String, Any?> = emptyMap(),
  val fileExtraType: InputAttachmentExtraType? = null,
)
