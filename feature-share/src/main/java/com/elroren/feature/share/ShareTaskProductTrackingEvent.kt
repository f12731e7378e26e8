package com.elroren.feature.share

/** 分享任务与同类创建入口的产品埋点事实。 */
data class ShareTaskProductTrackingEvent(
    val name: String,
    val properties: Map<String, String>,
)
