package com.elroren.inputarea

/**
 * 上传按钮展示埋点配置：组合 [UploadAttachmentButtonShowTrackerOptions] 与渲染器标识。
 */
data class UploadButtonShowTrackingOptions(
    val rendererId: String,
    val tracker: UploadAttachmentButtonShowTrackerOptions,
)
