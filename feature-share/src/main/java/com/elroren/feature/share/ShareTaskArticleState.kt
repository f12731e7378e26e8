/*
 * Share-task article states: blank id, loading, failed, or loaded with presentable content.
 */
package com.elroren.feature.share

sealed interface ShareTaskArticleState {
    data object Empty : ShareTaskArticleState
    data object Loading : ShareTaskArticleState
    data object Failure : ShareTaskArticleState
    data class Content(val article: ShareTaskArticlePresentation) : ShareTaskArticleState
}
