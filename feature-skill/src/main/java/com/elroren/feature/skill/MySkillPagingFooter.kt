/*
 * Shows the footer under a paged skill list: a small spinner while the next page loads, or a retry
 * button after a failed load. Each case sits in a centred Box tagged Root for tests. The footer
 * reads only two fields of MySkillPagingState and sends taps straight to onRetry.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun MySkillPagingFooter(
    state: MySkillPagingState,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // There is no else branch, so nothing renders when the list is idle or fully loaded.
    // loadingMore is checked first, so the spinner wins if both flags are set.
    when {
        state.loadingMore -> {
            Box(
                modifier = modifier
                    .testTag(MySkillPagingFooterTestTags.Root)
                    .semantics { contentDescription = "我的技能加载中" },
                contentAlignment = Alignment.Center,
            ) {
                // The caller's modifier goes only on the outer Box. The spinner starts from a
                // fresh Modifier, so caller sizing never reaches it.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(CozeTokens.Spacing.s3)
                        .size(20.dp)
                        .testTag(MySkillPagingFooterTestTags.Loading),
                    color = SkillPrimaryText,
                    strokeWidth = 2.dp,
                )
            }
        }

        // Only the presence of the error matters here. Its message text is never shown.
        state.loadMoreError != null -> {
            Box(
                modifier = modifier
                    .testTag(MySkillPagingFooterTestTags.Root)
                    .semantics { contentDescription = "我的技能加载失败，点击重试" },
                contentAlignment = Alignment.Center,
            ) {
                // The footer changes no state itself. The caller must move the state, for example
                // with beginLoadMore, before the spinner replaces this button.
                TextButton(
                    onClick = onRetry,
                    modifier = Modifier
                        .testTag(MySkillPagingFooterTestTags.Retry)
                        .semantics { role = Role.Button },
                ) {
                    Text(text = "重试", color = SkillPrimaryText)
                }
            }
        }
    }
}
