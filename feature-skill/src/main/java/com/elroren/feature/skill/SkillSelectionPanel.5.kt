package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/* ------------------------------------------------------------------ */
/*  搜索头部 + 分页尾部                                                  */
/* ------------------------------------------------------------------ */

/**
 * 搜索页头部：返回按钮 + 标题"技能" + 搜索栏。
 */
@Composable
fun SkillSelectionSearchHeader(
    icons: SkillIcons,
    query: String,
    scope: SkillSearchScope,
    onQueryChange: (String) -> Unit,
    onScopeChange: (SkillSearchScope) -> Unit,
    focusRequester: FocusRequester,
    onFocusChange: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CozeTheme.colorScheme.bg2)
            .padding(bottom = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The back button and the title are both aligned inside this Box rather than placed in a
        // Row, so the title stays centred on the full width whatever the button's width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .padding(horizontal = CozeTokens.Spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            CozeButton(
                modifier = Modifier.align(Alignment.CenterStart),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                shape = ButtonShape.Circle,
                onClick = onBack,
            ) {
                Icon(
                    icons.chevronLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(20.dp),
                )
            }
            Text(
                text = "技能",
                modifier = Modifier.align(Alignment.Center),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18.copy(
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
        // Only the store and mine scopes are offered here, in this order, whatever other values
        // SkillSearchScope may have.
        SkillSearchInput(
            query = query,
            onQueryChange = onQueryChange,
            placeholder = "搜索技能",
            scope = scope,
            onScopeChange = onScopeChange,
            availableScopes = listOf(SkillSearchScope.Store, SkillSearchScope.Mine),
            icons = icons,
            focusRequester = focusRequester,
            onFocusChanged = onFocusChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4),
        )
    }
}

/**
 * 分页加载指示器（底部）：加载中 / 加载失败+重试 / 加载完毕。
 */
@Composable
fun SkillSelectionPaginationFooter(
    state: SkillSearchPagingState,
    onRetry: () -> Unit,
) {
    // The fixed 48dp height is kept in every state, including the empty one, so the footer takes
    // the same space whatever it shows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Branch order sets priority: an in-flight load hides a stale error, and an error hides
        // the end-of-list text. With more pages and nothing loading or failed, no branch matches
        // and the box stays empty.
        when {
            state.loadingMore -> {
                Text(
                    text = "加载中...",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
            // After this null check, the error message can be passed below as the text to show.
            state.loadMoreError != null -> {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = state.loadMoreError,
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.sm14,
                    )
                    // Retry is tappable text rather than a button, placed beside the error message
                    // with s2 spacing.
                    Text(
                        text = "重试",
                        modifier = Modifier
                            .padding(start = CozeTokens.Spacing.s2)
                            .cozeClickable { onRetry() },
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                }
            }
            !state.hasMore -> {
                Text(
                    text = "技能已加载完毕",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
    }
}
