/*
 * Draws the inline error row of the contact message list with the given text and, on retry, starts
 * a refresh through refreshTabs with this item's scope, repository and reporter.
 */
package com.elroren.feature.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.email.EmailRepository
import kotlinx.coroutines.CoroutineScope

private class EmailContactErrorItem(
    private val error: String,
    private val contactState: MutableState<EmailContactState>,
    private val coroutineScope: CoroutineScope,
    private val repository: EmailRepository,
    private val reporter: EmailTechnicalReporter,
    private val activeTab: EmailContactTab,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // State goes in as a getter and a setter over one MutableState, so refreshTabs reads the
        // value current when it runs.
        EmailContactInlineError(error) {
            // Retry by refreshing only the tab that failed
            refreshTabs(
                { contactState.value },
                { contactState.value = it },
                coroutineScope,
                repository,
                reporter,
                listOf(activeTab),
                false,
            )
        }
    }
}
