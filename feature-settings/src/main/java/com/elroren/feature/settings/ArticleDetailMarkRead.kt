package com.elroren.feature.settings

import com.elroren.domain.article.ArticleRepository

/**
 * 实现：文章详情已读用例。
 * 作用：按 articleId 标记文章已读。
 * 调用方式：由 `ArticleDetailScreen` 使用。
 */
internal class ArticleDetailMarkRead(private val repository: ArticleRepository) {
    /**
     * 参数 articleId：文章 ID；
     * 返回值：仓库返回的成功或失败结果。
     */
    suspend operator fun invoke(articleId: String): Result<Unit> = repository.markArticleRead(articleId)
}
