package com.elroren.domain.listening

/**
 * 聆听待办项。
 *
 * @param dueAtMillis 截止时间，null 表示未明确时间。
 */
data class ListeningTodo(
    val id: String,
    val content: String,
    val ownerNames: List<String> = emptyList(),
    val dueAtMillis: Long? = null,
    val completed: Boolean = false,
)
