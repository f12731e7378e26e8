package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningTodo

private class ListeningTodoItem(
    private val minute: ListeningMinute,
    private val onTodo: (ListeningTodo) -> Unit,
    private val onCalendar: (ListeningTodo) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        with(scope) {
            ListeningTodoSection(minute.todos, onTodo, onCalendar)
        }
    }
}
