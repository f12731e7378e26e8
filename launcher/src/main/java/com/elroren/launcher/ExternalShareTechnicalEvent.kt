package com.elroren.launcher

import com.elroren.domain.share.InboundShareAction

/** 外部分享技术诊断事件 */
data class ExternalShareTechnicalEvent(
    val title: String,
    val level: ExternalShareTechnicalLevel,
    val platform: String,
    val stage: String,
    val outcome: String,
    val requestAction: InboundShareAction? = null,
    val fileCount: Int = 0,
    val hasText: Boolean = false,
    val metrics: Map<String, Number> = emptyMap(),
    val attributes: Map<String, String> = emptyMap(),
    val error: Throwable? = null
)
