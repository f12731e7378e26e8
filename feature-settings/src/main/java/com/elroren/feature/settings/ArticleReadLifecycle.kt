/*
 * Marks each newly seen article as read once. Blank ids and the last recorded id skip markRead,
 * and a failure from either the Result or a thrown exception goes to onFailure.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

class ArticleReadLifecycle {
    private var currentArticleId: String? = null

    suspend fun onArticle(
        articleId: String,
        markRead: suspend (String) -> Result<Unit>,
        onFailure: (Throwable) -> Unit = {},
    ) {
        // 空 id 或同一篇文章不重复标记已读。
        if (articleId.isBlank() || articleId == currentArticleId) return
        // The id is stored before markRead runs, so a later call with the same id returns early
        // even if this call failed.
        currentArticleId = articleId
        val error = try {
            markRead(articleId).exceptionOrNull()
        } catch (e: Throwable) {
            e
        }
        // 取消异常需继续抛出，不能被消费。
        if (error is CancellationException) throw error
        if (error != null) onFailure(error)
    }
}
