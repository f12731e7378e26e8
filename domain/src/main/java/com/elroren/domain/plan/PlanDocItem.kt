package com.elroren.domain.plan

/** Plan 文档中单个条目的纯领域模型。 */
data class PlanDocItem(
    val id: String,
    val title: String,
    val status: String,
    val scheduledAt: String,
)
