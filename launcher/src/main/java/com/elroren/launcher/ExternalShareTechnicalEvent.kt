package com.elroren.launcher

import com.elroren.domain.share.InboundShareAction

/** 外部分享技术诊断事件 */
data class ExternalShareTechnicalEvent(
    val message: String,
    val level: ExternalShareTechnicalLevel,
    val platform: String,
    val phase: String,
    val outcome: String,
    val action: InboundShareAction? = null,
    val fileCount: Int = 0,
    val hasText: Boolean = false,
    val metrics: Map<String, Number> = emptyMap(),
    val categories: Map<String, String> = emptyMap(),
    val error: Throwable? = null
)
