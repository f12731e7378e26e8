/*
 * Holds the share task's article state for one article at a time as Compose-observable state. Each
 * load call records the id, moves to Loading and runs the injected loader. It then writes Content
 * or Failure only if no newer load began meanwhile. stateFor gives Loading for an id that no load
 * has yet been started for.
 */
package com.elroren.feature.share

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.article.ArticleDetail
import java.util.concurrent.CancellationException

class ShareTaskArticleCoordinator(
    private val loadArticle: suspend (String) -> Result<ArticleDetail>,
) {
    var state: ShareTaskArticleState by mutableStateOf<ShareTaskArticleState>(ShareTaskArticleState.Empty)
        private set

    private var activeArticleId: String? = null
    /**
     * Every load call bumps this counter and each request keeps its own copy, so a later call,
     * even for the same id, makes earlier results stale.
     */
    private var generation: Long = 0

    fun stateFor(articleId: String): ShareTaskArticleState = when {
        articleId.isBlank() -> ShareTaskArticleState.Empty
        // Example: state holds Content for "a" and the caller asks for "b" before load("b")
        // starts, so the answer is Loading, not the content of "a".
        articleId != activeArticleId -> ShareTaskArticleState.Loading
        else -> state
    }

    suspend fun load(articleId: String) {
        generation++
        activeArticleId = articleId
        if (articleId.isBlank()) {
            state = ShareTaskArticleState.Empty
            return
        }

        val requestGeneration = generation
        state = ShareTaskArticleState.Loading
        val result = try {
            loadArticle(articleId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // The loader may hand back cancellation inside a Result; rethrowing it lets coroutine
        // cancellation propagate instead of showing Failure.
        if (result.exceptionOrNull() is CancellationException) {
            throw result.exceptionOrNull()!!
        }

        // Results of superseded requests are dropped.
        if (articleId == activeArticleId && requestGeneration == generation) {
            state = result
                .map {
                    ShareTaskArticleState.Content(
                        ShareTaskArticlePresentation(
                            title = it.title,
                            brief = it.brief,
                            contentMarkdown = it.contentMarkdown,
                        ),
                    )
                }
                .getOrElse { ShareTaskArticleState.Failure }
        }
    }
}
