package com.elroren.domain.plan

/** 文档聚合：Markdown 原文 + 解析后的结构化条目列表。 */
data class PlanDocument(
    val markdown: String,
    val updateTime: Long?,
    val items: List<PlanDocItem> = emptyList(),
)
