/*
 * Composables for the main search page: a header row and a loading skeleton. The header does not
 * own the query. It shows the query it is given and sends each edit back through onQueryChange.
 * The clear button sends an empty string down that same callback, so the caller's state alone
 * decides what is shown. The focusRequester goes straight to the input, so the caller can focus
 * it. Each node gets a MainSearchChromeTestTags tag and a content description for tests and
 * accessibility.
 */
package com.elroren.feature.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** 主搜索页头：返回按钮、搜索输入框与清除操作，内容高度 46dp。 */
@Composable
internal fun MainSearchHeader(
    query: String,
    focusRequester: FocusRequester,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit
) {
    // The background comes first in the chain, so it also paints the space that
    // cozeStatusBarsPadding adds. The height(46dp) comes after that modifier, so the 46dp is the
    // content height below it.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(color = MainSearchPageBackground)
                .cozeStatusBarsPadding()
                .height(46.dp)
                .testTag(MainSearchChromeTestTags.Header)
                .semantics(mergeDescendants = false) {
                    // With mergeDescendants = false, the back button, input and clear button stay
                    // separate accessibility nodes.
                    contentDescription = "主搜索页头"
                }
                .padding(
                    start = CozeTokens.Spacing.s4,
                    end = CozeTokens.Spacing.s7,
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24dp icon is itself the click target. No touch padding is added here.
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回主搜索",
            modifier =
                Modifier
                    .size(24.dp)
                    .testTag(MainSearchChromeTestTags.Back)
                    .cozeClickable(onClick = onBack, role = Role.Button),
            tint = MainSearchPrimaryText
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s3))
        // weight(1f) gives the input all the width left after the icon, the spacer and the end
        // padding. Its 44dp height fits inside the 46dp row and is centred vertically.
        CozeInput(
            modifier =
                Modifier
                    .weight(1f)
                    .height(44.dp)
                    .testTag(MainSearchChromeTestTags.Input)
                    .semantics(mergeDescendants = false) {
                        contentDescription = "搜索Agent/项目名称"
                    },
            value = query,
            onValueChange = onQueryChange,
            placeholder = "搜索Agent/项目名称",
            variant = InputVariant.Filled,
            size = InputSize.Lg,
            suffix =
                if (query.isNotEmpty()) {
                    {
                        // This lambda is built only for a non-empty query. For example, "ab" shows
                        // the clear circle, while "" passes null. Clearing calls onQueryChange("")
                        // instead of changing state here, so the button disappears only once the
                        // caller passes the empty query back.
                        Box(
                            modifier =
                                Modifier
                                    .size(24.dp)
                                    .clip(CircleShape)
                                    .background(color = MainSearchClearBackground)
                                    .testTag(MainSearchChromeTestTags.Clear)
                                    .semantics(mergeDescendants = false) {
                                        contentDescription = "清除搜索关键词"
                                    }
                                    .cozeClickable(
                                        onClick = { onQueryChange("") },
                                        role = Role.Button
                                    ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The description is null because the parent Box already carries one,
                            // so the clear action is announced once.
                            Icon(
                                imageVector = CozeIcons.x,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                        }
                    }
                } else {
                    null
                },
            focusRequester = focusRequester
        )
    }
}

/** 主搜索加载态骨架屏。 */
@Composable
internal fun MainSearchLoading() {
    // The container fills the available space and pins the skeleton to the top start.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .testTag(MainSearchChromeTestTags.Loading)
                .semantics(mergeDescendants = false) {
                    contentDescription = "主搜索加载中"
                },
        contentAlignment = Alignment.TopStart
    ) {
        // The skeleton gets its own tag, so tests can tell the container (Loading) apart from the
        // indicator (LoadingIndicator).
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            description = "主搜索加载中",
            testTag = MainSearchChromeTestTags.LoadingIndicator
        )
    }
}

private val MainSearchClearBackground: Color
    @Composable get() = CozeTheme.colorScheme.text3
