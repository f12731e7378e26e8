package com.elroren.inputarea

/**
 * 上传附件按钮展示埋点配置
 *
 * - [getSessionId] 提供会话 ID，未传时返回 null。
 * - [track] 为事件上报回调，未传则不做任何处理。
 */
data class UploadAttachmentButtonShowTrackerOptions(
    val componentTitle: UploadAttachmentButtonTitle,
    val uploadSource: UploadAttachmentButtonSource,
    val getSessionId: () -> String? = { null },
    val track: (UploadAttachmentButtonShowEvent) -> Unit = {},
)
