package com.elroren.inputarea

/**
 * 上传附件按钮展示埋点事件数据
 *
 * 字段：action / component / componentTitle / uploadSource / sessionId。
 */
data class UploadAttachmentButtonShowEvent(
    val action: String = "show",
    val component: String = "upload_attachment_button",
    val componentTitle: String,
    val uploadSource: String,
    val sessionId: String,
)
