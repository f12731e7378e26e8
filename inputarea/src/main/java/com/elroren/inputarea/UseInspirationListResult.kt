package com.elroren.inputarea

/**
 * 返回值：
 * @property items 灵感模版列表
 * @property isLoading 加载中状态
 * @property refresh 刷新
 */
data class UseInspirationListResult(
    val items: List<TemplateItem>,
    val isLoading: Boolean,
    val refresh: () -> Unit,
)
