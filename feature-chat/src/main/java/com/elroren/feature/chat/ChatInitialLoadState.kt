/*
 * Sorts a load failure into a kind by searching the lowercased messages of the error and of every
 * cause.
 */
package com.elroren.feature.chat

import java.util.Locale

/**
 * Unavailable is left out because it is treated as a lasting failure.
 */
val RecoverableInitialLoadErrorKinds =
    setOf(
        ChatInitialLoadErrorKind.Transient,
        ChatInitialLoadErrorKind.Timeout,
    )

fun classifyChatInitialLoadError(error: Throwable): ChatInitialLoadErrorKind {
    val text = generateSequence(error) { it.cause }
        .mapNotNull(Throwable::message)
        .joinToString(" ")
        .lowercase(Locale.ROOT)
    // Timeout is tested first, so text holding both "timed out" and "404" becomes Timeout. Text
    // with no match becomes Transient, and so does an error with no messages.
    return when {
        ExplicitTimeoutMessages.any(text::contains) -> ChatInitialLoadErrorKind.Timeout
        ExplicitUnavailableCode.containsMatchIn(text) ||
            ExplicitUnavailableMessages.any(text::contains) ->
            ChatInitialLoadErrorKind.Unavailable
        else -> ChatInitialLoadErrorKind.Transient
    }
}

private val ExplicitTimeoutMessages =
    listOf("timeout", "time out", "timed out", "超时")

/**
 * Matches 403 or 404 only when a non-digit or the text edge sits on both sides: "code 404" matches
 * but "14040" does not.
 */
private val ExplicitUnavailableCode = Regex("(^|\\D)(403|404)(\\D|$)")

private val ExplicitUnavailableMessages =
    listOf(
        "不存在",
        "未找到",
        "已删除",
        "无权限",
        "没有权限",
        "禁止访问",
        "not found",
        "forbidden",
        "permission denied",
    )
