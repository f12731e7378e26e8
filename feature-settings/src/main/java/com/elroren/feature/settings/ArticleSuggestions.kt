/*
 * Fetches suggestions for a keyword by delegating directly to the repository and returning its
 * Result unchanged.
 */
package com.elroren.feature.settings

import com.elroren.domain.article.ArticleRepository
import com.elroren.domain.article.ArticleSuggestion

internal suspend fun ArticleRepository.articleSuggestions(
    keyword: String,
): Result<List<ArticleSuggestion>> {
    return getArticleSuggestions(keyword)
}
