/*
 * Submits an article report through the repository and branches on its Result. On success it logs
 * a tracking event, closes the report dialog and confirms with a toast. On failure it sends the
 * error to the technical reporter and shows an error toast. reportSubmitting is true while the
 * call runs.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.article.ArticleRepository
import com.elroren.ui.components.toast.CozeToastManager

/**
 * 实现：文章举报执行。
 * 作用：集中构造举报埋点、提交举报、成功提示与失败兜底。
 * 调用方式：由举报页面提交事件调用。
 */
internal suspend fun reportArticle(
    articleRepository: ArticleRepository,
    articleId: String,
    reasonCode: Double,
    description: String,
    reportSubmitting: MutableState<Boolean>,
    article: MutableState<ArticleDetail?>,
    productTrackingReporter: ArticleProductTrackingReporter,
    path: String,
    from: String,
    contentType: String,
    topicId: String,
    topicTag: String,
    currentDisplayedArticleIds: List<String>,
    currentTaskId: MutableState<String>,
    reportDialogOpen: MutableState<Boolean>,
    articleTechnicalReporter: ArticleTechnicalReporter,
) {
    reportSubmitting.value = true
    // reasonCode is a Double, and the tracking call records it with toString, so a code of 3 is
    // logged as report_option "3.0".
    articleRepository.reportArticle(articleId = articleId, reasonCode = reasonCode, description = description)
        .onSuccess {
            // If no article is loaded, tracking is skipped, but the dialog still closes and the
            // success toast still appears.
            article.value?.let {
                reportArticleAction(productTrackingReporter, path, from, contentType, topicId, topicTag, currentDisplayedArticleIds, currentTaskId, it, "report", articleTitle = it.title, extraParams = mapOf("report_option" to reasonCode.toString(), "report_detail" to description))
            }
            reportDialogOpen.value = false
            CozeToastManager.showText("举报成功")
        }.onFailure { throwable ->
            articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.Report, articleId, currentTaskId.value, throwable)
            CozeToastManager.showError(throwable.message ?: "举报提交失败")
        }
    // Cleared after either branch, so the submit state is released whether the report succeeded or
    // failed.
    reportSubmitting.value = false
}
