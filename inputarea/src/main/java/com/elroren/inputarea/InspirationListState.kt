package com.elroren.inputarea

/**
 * 灵感模板列表 UI state：items 为最近一次加载到的模板；isLoading 在请求进行中为 true。
 */
data class InspirationListState(
    val items: List<TemplateItem> = emptyList(),
    val isLoading: Boolean = false,
)
