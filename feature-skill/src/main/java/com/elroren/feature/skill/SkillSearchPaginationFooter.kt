/*
 * Draws the footer below skill search results from the paging state. It shows a spinner while
 * loadingMore is true, or the error text plus a tappable retry label when loadMoreError is set, or
 * nothing otherwise. Loading wins over an error because both whens test loadingMore first. The
 * root always carries a content description for the same three states, and each part carries a tag
 * from SkillSearchPaginationTestTags. onRetry is reachable only through the retry label.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
fun SkillSearchPaginationFooter(
    paging: SkillSearchPagingState,
    onRetry: () -> Unit,
) {
    // Copying into a local val lets the compiler smart-cast it to non-null when it is passed as
    // Text's text in the error branch.
    val loadMoreError = paging.loadMoreError
    val contentDescription =
        when {
            paging.loadingMore -> "更多技能加载中"
            loadMoreError != null -> "加载更多技能失败，点击重试"
            else -> "更多技能待加载"
        }
    // The 48dp height is the same in every state, so switching between spinner, error and idle
    // never changes the footer's size.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(48.dp)
                .testTag(SkillSearchPaginationTestTags.Root)
                .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        // There is no else branch, so in the idle state the Box stays empty and shows only through
        // its semantics description.
        when {
            paging.loadingMore ->
                CircularProgressIndicator(
                    modifier =
                        Modifier
                            .size(18.dp)
                            .testTag(SkillSearchPaginationTestTags.Loading),
                    color = SkillPrimaryText,
                    strokeWidth = 2.dp,
                )
            loadMoreError != null ->
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = loadMoreError,
                        color = SkillTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                    Text(
                        text = "重试",
                        modifier =
                            Modifier
                                .padding(start = CozeTokens.Spacing.s2)
                                .testTag(SkillSearchPaginationTestTags.Retry)
                                .cozeClickable(role = Role.Button, onClick = onRetry),
                        color = SkillPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
        }
    }
}
