package com.elroren.feature.settings

import com.elroren.domain.article.ArticleSuggestion

// 最终的建议结果，同时保留耗时与超时结算。
data class ArticleSuggestionLoadResult(
    val suggestions: List<ArticleSuggestion>,
    val durationMillis: Long,
    val timedOut: Boolean,
)
