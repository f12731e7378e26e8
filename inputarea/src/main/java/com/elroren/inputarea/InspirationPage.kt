package com.elroren.inputarea

/**
 * 灵感模板分页结果：单页数据 + 是否有更多。
 *
 * @param templates 当前页的模板项
 * @param hasMore   是否还有下一页
 * @param nextCursor 下一页游标
 */
data class InspirationPage(
    val templates: List<TemplateItem>,
    val hasMore: Boolean,
    val nextCursor: String? = null,
)
