/*
 * Implements ArticleRepository on top of two remote APIs. newsServerGoApi serves article details,
 * read marks, task links, suggested questions and related articles, and cozeSpaceApi serves
 * reports, follow-up chat tasks and share links. Each public method wraps its work in runCatching
 * and returns a Result, so blank IDs, non-zero response codes and missing data come back as
 * failures. Numeric codes are checked by ensureSuccess and string codes by ensureSpaceSuccess.
 * Private extensions then map the responses to domain types, choosing localized text with
 * pickText. Share links are built as long URLs with urlEncode and then exchanged for short URLs.
 */
package com.elroren.data.article

import com.elroren.api.coze_space.AuditReportDetail
import com.elroren.api.coze_space.AuditReportSubmitRequest
import com.elroren.api.coze_space.AuditSpaceReportObjectType
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.ExpertAgentArticleConfig
import com.elroren.api.coze_space.ExpertAgentExpertAgentConfig
import com.elroren.api.coze_space.MessageCozeSpaceChatRequest
import com.elroren.api.coze_space.ResourceGetWebUrlRequest
import com.elroren.api.coze_space.TaskCreateCozeSpaceTaskRequest
import com.elroren.api.coze_space.TaskCreateTaskReplayRequest
import com.elroren.api.coze_space.TaskTaskSourceFrom
import com.elroren.api.news_server_go.CozeEventCozeEventBasic
import com.elroren.api.news_server_go.CozeEventGetCozeEventDetailRequest
import com.elroren.api.news_server_go.CozeEventGetEventSuggestQuestionRequest
import com.elroren.api.news_server_go.CozeEventListRelatedEventsRequest
import com.elroren.api.news_server_go.CozeEventSuggestQuestion
import com.elroren.api.news_server_go.CozeUserCozeMarkEventReadRequest
import com.elroren.api.news_server_go.CozeUserCozeUpdateEventTaskRequest
import com.elroren.api.news_server_go.I18nI18N
import com.elroren.api.news_server_go.NewsServerGoApi
import com.elroren.domain.article.ArticleChatResult
import com.elroren.domain.article.ArticleDetail
import com.elroren.domain.article.ArticleRepository
import com.elroren.domain.article.ArticleSuggestion
import com.elroren.domain.article.RelatedArticle
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

/**
 * Keeps no mutable state. suspendDelay is the wait used between retries in updateArticleTask,
 * defaults to the coroutine delay, and can be replaced through the constructor.
 */
class CozeArticleRepository(
    private val newsServerGoApi: NewsServerGoApi,
    private val cozeSpaceApi: CozeSpaceApi,
    private val suspendDelay: suspend (Long) -> Unit = { delay(it) }
) : ArticleRepository {
    // A blank ID fails before any request is sent. A missing event fails, but a missing
    // userInteractionInfo or taskId only gives an empty interactionTaskId.
    override suspend fun getArticleDetail(articleId: String): Result<ArticleDetail> {
        return runCatching {
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")
            val response = newsServerGoApi.getCozeEventDetail(
                CozeEventGetCozeEventDetailRequest(eventId = articleId)
            ).getOrThrow()
            ensureSuccess(response.code, response.message)

            val event = response.event ?: error("文章详情为空")
            val taskId = response.userInteractionInfo?.taskId.orEmpty()
            event.toArticleDetail(articleId, taskId)
        }
    }

    override suspend fun markArticleRead(articleId: String): Result<Unit> {
        return runCatching {
            // A blank ID counts as success: no request is sent and the Result succeeds with Unit.
            if (articleId.isBlank()) return@runCatching
            val response = newsServerGoApi.cozeMarkEventRead(
                CozeUserCozeMarkEventReadRequest(eventId = articleId)
            ).getOrThrow()
            ensureSuccess(response.code, response.message, "文章已读上报失败")
        }
    }

    override suspend fun updateArticleTask(articleId: String, taskId: String): Result<Unit> {
        return runCatching {
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")

            // Retries the link a fixed number of times, waiting between attempts.
            var lastError: Throwable? = null
            // With 6 attempts and a 200 ms wait, a call that keeps failing waits 5 times, 1000 ms
            // in total, before the last error is thrown. The first successful response returns at
            // once.
            repeat(UPDATE_TASK_MAX_ATTEMPTS) { attempt ->
                try {
                    val response = newsServerGoApi.cozeUpdateEventTask(
                        CozeUserCozeUpdateEventTaskRequest(
                            eventId = articleId,
                            taskId = taskId
                        )
                    ).getOrThrow()
                    ensureSuccess(response.code, response.message)
                    return@runCatching
                } catch (error: Throwable) {
                    // Cancellation is rethrown instead of retried, so cancelling the caller ends
                    // the loop.
                    if (error is CancellationException) throw error
                    lastError = error
                    // No wait follows the final attempt, because nothing is retried after it.
                    if (attempt < UPDATE_TASK_MAX_ATTEMPTS - 1) {
                        suspendDelay(UPDATE_TASK_RETRY_DELAY_MS)
                    }
                }
            }

            // lastError is set on every failed pass, so the fallback exception is reached only if
            // the loop runs zero times.
            throw lastError ?: IllegalStateException("文章任务关联失败")
        }.onFailure {
            // runCatching would otherwise turn a CancellationException into a failed Result;
            // rethrowing it keeps the cancellation moving up to the caller.
            if (it is CancellationException) throw it
        }
    }

    override suspend fun getArticleSuggestions(articleId: String): Result<List<ArticleSuggestion>> {
        return runCatching {
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")
            val response = newsServerGoApi.getEventSuggestQuestion(
                CozeEventGetEventSuggestQuestionRequest(eventId = articleId)
            ).getOrThrow()
            ensureSuccess(response.code, response.message)
            // Suggestions whose question is null or blank are dropped instead of failing the whole
            // list.
            response.suggestQuestions.orEmpty().mapNotNull { it.toArticleSuggestion() }
        }
    }

    override suspend fun getRelatedArticles(
        articleId: String,
        displayedArticleIds: List<String>
    ): Result<List<RelatedArticle>> {
        return runCatching {
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")
            val response = newsServerGoApi.listRelatedEvents(
                CozeEventListRelatedEventsRequest(
                    eventUuid = articleId,
                    displayedEventUuids = displayedArticleIds
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.message)

            // The server list is filtered again here. Entries without an ID or title are removed,
            // as are the current article and any ID already displayed. Then at most
            // MAX_RELATED_ARTICLES are kept, and each kept entry carries the response's sessionId,
            // or an empty one if it is absent.
            val sessionId = response.sessionId.orEmpty()
            response.events.orEmpty()
                .mapNotNull { it.toRelatedArticle(sessionId) }
                .filterNot { related ->
                    related.id == articleId || related.id in displayedArticleIds
                }
                .take(MAX_RELATED_ARTICLES)
        }
    }

    override suspend fun reportArticle(
        articleId: String,
        reasonCode: Double,
        description: String
    ): Result<Unit> {
        return runCatching {
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")
            // The single reasonCode is sent as a one-element list.
            val response = cozeSpaceApi.reportSubmit(
                AuditReportSubmitRequest(
                    objectType = AuditSpaceReportObjectType.SpaceEvent,
                    objectId = articleId,
                    reportDetail = AuditReportDetail(
                        description = description,
                        reasonCodes = listOf(reasonCode)
                    )
                )
            ).getOrThrow()
            ensureSpaceSuccess(response.code, response.msg, "举报提交失败")
        }
    }

    override suspend fun sendArticleQuestion(
        articleId: String,
        articleTitle: String,
        taskId: String,
        question: String
    ): Result<ArticleChatResult> {
        return runCatching {
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")
            // The question is trimmed before the blank check and sent trimmed, so "  hi " is sent
            // as "hi".
            val normalizedQuestion = question.trim()
            if (normalizedQuestion.isBlank()) throw IllegalArgumentException("请输入追问内容")

            // If the caller has no task yet, a new article task is created. The returned result
            // names the task used, so the caller can pass it back with the next question instead
            // of creating another task.
            val chatTaskId = taskId.takeIf { it.isNotBlank() } ?: createArticleTask(
                articleId = articleId,
                articleTitle = articleTitle
            )

            val response = cozeSpaceApi.cozeSpaceChat(
                MessageCozeSpaceChatRequest(
                    taskId = chatTaskId,
                    query = normalizedQuestion
                )
            ).getOrThrow()
            ensureSpaceSuccess(response.code, response.msg, "文章追问发送失败")

            ArticleChatResult(
                taskId = chatTaskId,
                queryId = response.data?.queryId.orEmpty()
            )
        }
    }

    override suspend fun getArticleShareUrl(articleId: String, topicTag: String): Result<String> {
        return runCatching {
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")
            // The article ID and the topic tag are both percent-encoded. An empty topicTag still
            // produces a "topic_tag=" parameter.
            val baseUrl = "$COZE_WEB_BASE_URL/share-article/${articleId.urlEncode()}" +
                "?topic_tag=${topicTag.urlEncode()}&from=mobile_article"
            val response = cozeSpaceApi.getWebUrl(
                ResourceGetWebUrlRequest(
                    originalUrl = baseUrl,
                    exchangeForShortUrl = true
                )
            ).getOrThrow()
            ensureSpaceSuccess(response.code, response.msg, "文章短链生成失败")
            // Only a non-zero code fails. A missing or blank short URL falls back to the long URL.
            response.data?.shortUrl?.takeIf(String::isNotBlank) ?: baseUrl
        }
    }

    override suspend fun getArticleTaskShareUrl(
        taskId: String,
        articleId: String,
        topicTag: String
    ): Result<String> {
        return runCatching {
            if (taskId.isBlank()) throw IllegalArgumentException("任务 ID 为空")
            if (articleId.isBlank()) throw IllegalArgumentException("文章 ID 为空")

            // The replay has to be created first, because its shareId and secret are part of the
            // URL. If either one is missing, the call fails before a short URL is requested.
            val replayResponse = cozeSpaceApi.createTaskReplay(
                TaskCreateTaskReplayRequest(taskId = taskId)
            ).getOrThrow()
            ensureSpaceSuccess(replayResponse.code, replayResponse.msg, "任务分享创建失败")

            val shareId = replayResponse.data?.shareId?.takeIf(String::isNotBlank)
                ?: error("任务分享 ID 为空")
            val secret = replayResponse.data?.secret?.takeIf(String::isNotBlank)
                ?: error("任务分享密钥为空")
            val baseUrl = "$COZE_WEB_BASE_URL/share/${taskId.urlEncode()}" +
                "?share_id=${shareId.urlEncode()}" +
                "&secret=${secret.urlEncode()}" +
                "&article_id=${articleId.urlEncode()}" +
                "&topic_tag=${topicTag.urlEncode()}&from=mobile_article"
            val urlResponse = cozeSpaceApi.getWebUrl(
                ResourceGetWebUrlRequest(
                    originalUrl = baseUrl,
                    exchangeForShortUrl = true
                )
            ).getOrThrow()
            ensureSpaceSuccess(urlResponse.code, urlResponse.msg, "任务分享短链生成失败")
            urlResponse.data?.shortUrl?.takeIf(String::isNotBlank) ?: baseUrl
        }
    }

    // Throws directly instead of returning a Result, so sendArticleQuestion's runCatching catches
    // its failures. A blank title gets a default task name.
    private suspend fun createArticleTask(articleId: String, articleTitle: String): String {
        val response = cozeSpaceApi.createCozeSpaceTask(
            TaskCreateCozeSpaceTaskRequest(
                taskName = articleTitle.ifBlank { "文章追问" },
                taskType = ARTICLE_TASK_TYPE,
                sourceFrom = TaskTaskSourceFrom.UserCreate,
                expertAgentConfig = ExpertAgentExpertAgentConfig(
                    articleConfig = ExpertAgentArticleConfig(articleId = articleId)
                )
            )
        ).getOrThrow()
        ensureSpaceSuccess(response.code, response.msg, "文章任务创建失败")
        return response.data?.task?.taskId?.takeIf(String::isNotBlank)
            ?: error("文章任务创建结果为空")
    }

    // fallbackId is used whenever the event's own ID is null or blank.
    private fun CozeEventCozeEventBasic.toArticleDetail(
        fallbackId: String,
        interactionTaskId: String
    ): ArticleDetail {
        val resolvedTitle = title.pickText().ifBlank { "文章详情" }
        // Heading elements are rendered as Markdown headings.
        val contentText = content.orEmpty()
            .mapNotNull { element ->
                val text = element.text.pickText().ifBlank { return@mapNotNull null }
                // The element type is trimmed and lowercased, so " H2 " with text "Intro" becomes
                // "## Intro". Other types stay plain text, and elements with blank text are
                // skipped. The results are joined with blank lines, and if nothing remains the
                // brief is used instead.
                when (element.elementType?.trim()?.lowercase()) {
                    "h1" -> "# $text"
                    "h2" -> "## $text"
                    "h3" -> "### $text"
                    "h4" -> "#### $text"
                    "h5" -> "##### $text"
                    "h6" -> "###### $text"
                    else -> text
                }
            }
            .joinToString("\n\n")
            .ifBlank { brief.pickText() }

        // Fails only when neither the content elements nor the brief give any text.
        if (contentText.isBlank()) error("文章正文为空")

        return ArticleDetail(
            id = id?.takeIf(String::isNotBlank) ?: fallbackId,
            title = resolvedTitle,
            brief = brief.pickText(),
            contentMarkdown = contentText,
            releaseTime = releaseTime.orEmpty(),
            interactionTaskId = interactionTaskId,
            articleType = eventType.orEmpty()
        )
    }

    private fun CozeEventCozeEventBasic.toRelatedArticle(sessionId: String): RelatedArticle? {
        val articleId = id?.takeIf(String::isNotBlank) ?: return null
        // A related entry needs both an ID and a title to be kept; the brief may be empty.
        val articleTitle = title.pickText().takeIf(String::isNotBlank) ?: return null
        return RelatedArticle(
            id = articleId,
            title = articleTitle,
            brief = brief.pickText(),
            sessionId = sessionId
        )
    }

    private fun CozeEventSuggestQuestion.toArticleSuggestion(): ArticleSuggestion? {
        val text = question?.takeIf(String::isNotBlank) ?: return null
        return ArticleSuggestion(
            question = text,
            type = sugType?.takeIf(String::isNotBlank) ?: "chat"
        )
    }

    // Prefers "zh", then "zh-CN", then the first entry.
    private fun List<I18nI18N>?.pickText(): String {
        // A null list and an empty list both give "". When the chosen entry's text is null, the
        // next choice is tried, so a "zh" entry with null text falls through to "zh-CN".
        if (this.isNullOrEmpty()) return ""
        return firstOrNull { it.lang == "zh" }?.text
            ?: firstOrNull { it.lang == "zh-CN" }?.text
            ?: firstOrNull()?.text
            ?: ""
    }

    private fun ensureSuccess(
        code: Double?,
        message: String?,
        fallbackMessage: String = "文章详情加载失败"
    ) {
        // A null code counts as success, and so does 0.0. A code of 1.0 fails with the server
        // message, or with fallbackMessage when that message is blank.
        if (code != null && code != 0.0) {
            error(message?.takeIf(String::isNotBlank) ?: fallbackMessage)
        }
    }

    private fun ensureSpaceSuccess(code: String?, message: String?, fallbackMessage: String) {
        // Codes are compared as exact strings, so "0" and "0.0" pass while " 0" or "00" fail.
        val successCodes = setOf("0", "0.0")
        if (code != null && code !in successCodes) {
            error(message?.takeIf(String::isNotBlank) ?: fallbackMessage)
        }
    }

    // Percent-encodes every UTF-8 byte outside the unreserved character set.
    private fun String.urlEncode(): String {
        return encodeToByteArray().joinToString(separator = "") { byte ->
            val char = byte.toInt().toChar()
            when (char) {
                in 'A'..'Z', in 'a'..'z', in '0'..'9', '-', '_', '.', '~' -> char.toString()
                else -> "%" + byte.toInt().and(0xff).toString(16).uppercase().padStart(2, '0')
            }
        }
    }

    private companion object {
        /**
         * Sent as taskType with every article task that createArticleTask creates.
         */
        const val ARTICLE_TASK_TYPE = "15"
        /**
         * Caps getRelatedArticles at one result after filtering.
         */
        const val MAX_RELATED_ARTICLES = 1
        const val UPDATE_TASK_RETRY_DELAY_MS = 200L
        const val UPDATE_TASK_MAX_ATTEMPTS = 6
        const val COZE_WEB_BASE_URL = "https://www.share-host.example"
    }
}
