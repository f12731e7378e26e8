/*
 * Keeps one coordinator for the last repository passed in, compared by identity, so repeated calls
 * keep the same coordinator and its state. A different repository replaces both.
 */
package com.elroren.feature.share

import com.elroren.domain.article.ArticleRepository

class ShareTaskArticleStateHolder {
    private var repository: ArticleRepository? = null
    private var coordinator: ShareTaskArticleCoordinator? = null

    fun coordinatorFor(repository: ArticleRepository): ShareTaskArticleCoordinator {
        val existing = coordinator
        if (existing != null && this.repository === repository) return existing

        return ShareTaskArticleCoordinator(repository::getArticleDetail).also {
            this.repository = repository
            coordinator = it
        }
    }
}
