/*
 * Fetches a share URL for a loaded article and passes a title and body to a caller-supplied share
 * launcher. URL-fetch failures and share-launch failures are each sent to the technical reporter
 * under their own operation and shown as error toasts. The sharing flag is raised at the start and
 * lowered at the end.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.article.ArticleRepository
import com.elroren.ui.components.toast.CozeToastManager

import java.util.concurrent.CancellationException

/**
 * 获取分享链接并调起系统分享；有任务 ID 时使用任务分享链接。
 */
internal suspend fun shareArticle(
    articleRepository: ArticleRepository,
    loadedArticle: ArticleDetail,
    topicTag: String,
    sharing: MutableState<Boolean>,
    currentTaskId: MutableState<String>,
    shareText: (String, String) -> Boolean,
    articleTechnicalReporter: ArticleTechnicalReporter,
) {
    // Set before the repository call so the busy state also covers fetching the URL, not only
    // launching the share sheet.
    sharing.value = true
    // A non-blank task ID selects the task share endpoint, while a blank or whitespace-only ID
    // falls back to the plain article URL.
    val resultValue = if (currentTaskId.value.isNotBlank()) {
        articleRepository.getArticleTaskShareUrl(currentTaskId.value, loadedArticle.id, topicTag)
    } else {
        articleRepository.getArticleShareUrl(loadedArticle.id, topicTag)
    }
    resultValue.onSuccess { shareUrl ->
        val title = "${loadedArticle.title} - 扣子"
        // runCatching would also catch coroutine cancellation, so the rethrow on
        // CancellationException lets it propagate instead of being reported as a share error.
        val shareError = runCatching {
            val shareStarted = shareText(title, "$title\n$shareUrl")
            // When shareText returns false, check turns it into an IllegalStateException, so "no
            // app available" takes the same report-and-toast path as a thrown error.
            check(shareStarted) { "No share application available" }
        }.exceptionOrNull()?.also { if (it is CancellationException) throw it }
        if (shareError != null) {
            articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.Share, loadedArticle.id, currentTaskId.value, shareError)
            CozeToastManager.showError("未找到可用的分享应用")
        }
    }.onFailure { throwable ->
        articleTechnicalReporter.reportSafely(ArticleTechnicalOperation.GetShareUrl, loadedArticle.id, currentTaskId.value, throwable)
        // Shows the failure's own message when it has one, otherwise the generic fallback text.
        CozeToastManager.showError(throwable.message ?: "文章分享失败")
    }
    sharing.value = false
}
