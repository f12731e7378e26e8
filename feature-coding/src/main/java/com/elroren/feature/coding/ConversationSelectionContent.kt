/*
 * Shows the conversation filter picker in one of three exclusive states: a fixed-height skeleton
 * while loading, an error message with a tappable retry label, or a scrollable list of selectable
 * rows. Selection state belongs to the caller. Rows only report the chosen id through
 * onSelectConversation, and a row is highlighted when its id equals selectedConversationId.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingCommitConversation
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ConversationSelectionContent(
    loading: Boolean,
    errorText: String?,
    selectedConversationId: String?,
    conversations: List<CodingCommitConversation>,
    onSelectConversation: (String?) -> Unit,
    onRetry: () -> Unit,
) {
    // Order matters here: loading is checked first, so loading=true together with a non-null
    // errorText shows the skeleton and hides the error.
    when {
        loading -> {
            // A single 104dp placeholder stands in for the whole list, not one skeleton per row.
            SkeletonBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(104.dp),
            )
        }

        errorText != null -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = errorText,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
                // The retry label only invokes onRetry and does not clear errorText. The caller
                // must move the state to loading or to a list to leave this branch.
                Text(
                    text = "重试",
                    modifier = Modifier.cozeClickable(onClick = onRetry),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }

        else -> {
            // The scroll state is remembered inside this branch. If the view goes through loading
            // or error and back, this branch is recomposed fresh and the list starts again at the
            // top.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null selection stands for "all conversations".
                ConversationOptionRow(
                    title = "全部会话",
                    selected = selectedConversationId == null,
                ) {
                    onSelectConversation(null)
                }
                // With an empty list only the "all" row appears. Matching is by id equality, so
                // two conversations with the same id would both show as selected.
                conversations.forEach { conversation ->
                    ConversationOptionRow(
                        title = conversation.title,
                        selected = selectedConversationId == conversation.id,
                    ) {
                        onSelectConversation(conversation.id)
                    }
                }
            }
        }
    }
}
