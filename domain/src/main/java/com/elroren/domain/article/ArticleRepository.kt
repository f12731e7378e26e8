/*
 * Declares suspend operations for articles: fetching details, suggestions, related articles and
 * share links, and sending reads, reports, task updates and questions. Each wraps its outcome in a
 * Kotlin Result, so callers must run it from a coroutine and check for failure.
 */
package com.elroren.domain.article

interface ArticleRepository {
    suspend fun getArticleDetail(articleId: String): Result<ArticleDetail>

    suspend fun getArticleSuggestions(articleId: String): Result<List<ArticleSuggestion>>

    /**
     * Receives the ids already displayed along with the current article id.
     */
    suspend fun getRelatedArticles(articleId: String, displayedArticleIds: List<String>): Result<List<RelatedArticle>>

    suspend fun getArticleShareUrl(articleId: String, topicTag: String): Result<String>

    suspend fun getArticleTaskShareUrl(
        taskId: String,
        articleId: String,
        topicTag: String
    ): Result<String>

    suspend fun markArticleRead(articleId: String): Result<Unit>

    suspend fun reportArticle(
        articleId: String,
        reasonCode: Double,
        description: String
    ): Result<Unit>

    suspend fun updateArticleTask(articleId: String, taskId: String): Result<Unit>

    /**
     * Yields the task and query ids as an ArticleChatResult.
     */
    suspend fun sendArticleQuestion(
        articleId: String,
        articleTitle: String,
        taskId: String,
        question: String
    ): Result<ArticleChatResult>
}
