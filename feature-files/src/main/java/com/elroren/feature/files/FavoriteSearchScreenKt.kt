/*
 * Builds the two pieces of the favorite search page: a header row with a back icon and a search
 * field, and a bottom action sheet for a chosen result. The header is a controlled input: it shows
 * the `query` it is given and reports edits through `onQueryChange`, so the caller keeps the text
 * state. The sheet forwards its download, multi-select, tag-edit and delete callbacks unchanged to
 * `FavoriteSearchActionSheetContent`. Both the close button and the panel's own dismissal call
 * `onDismiss`.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun FavoriteSearchHeader(
    query: String,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // The background is set before the status-bar padding, so it also fills that padded strip. The
    // 70dp height is applied after the padding, so it sizes only the area inside it, and the row
    // sits below the inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(FavoriteSearchPageBackground)
            .cozeStatusBarsPadding()
            .height(70.dp)
            .padding(horizontal = spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The click modifier comes after `size`, so the tap area is only the 24dp icon. The
        // content description means "back".
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(24.dp)
                .cozeClickable(onClick = onBack),
            tint = FavoriteSearchPrimaryText,
        )
        // `weight(1f)` lets the input take all the width left after the icon and the `s2` gap. The
        // placeholder text asks the user to search tags and file names.
        FavoriteSearchInput(
            query,
            onQueryChange,
            "搜索标签、文件名称",
            Modifier.weight(1f),
        )
    }
}

@Composable
internal fun FavoriteSearchActionSheet(
    result: FavoriteSearchResult,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    onMultiSelect: () -> Unit,
    onDelete: () -> Unit,
    onEditTags: () -> Unit,
) {
    // `visible` is fixed at true, so the panel shows whenever this composable is in composition;
    // hiding it is up to the caller. The height is fixed at 306dp and scrolling is off, so the
    // close row and the action card must fit within that height.
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        panelHeight = BasicPanelHeight.Fixed(306.dp),
        backgroundColor = FavoriteSearchPageBackground,
        contentScrollable = false,
        cornerRadius = CozeTokens.Radius.roundedXl,
        content = {
            val spacing = CozeTokens.Spacing
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(top = spacing.s4, bottom = spacing.s2),
                verticalArrangement = Arrangement.spacedBy(spacing.s1),
                horizontalAlignment = Alignment.Start,
            ) {
                // Close button aligned to the end of the sheet
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A 999dp corner radius is larger than half of the 36dp size, so the grey fill
                    // is drawn as a circle.
                    Surface(
                        modifier = Modifier
                            .size(36.dp)
                            .cozeClickable(onClick = onDismiss),
                        shape = RoundedCornerShape(999.dp),
                        color = CozeTheme.colorScheme.greyFill1,
                        content = {
                            Box(contentAlignment = Alignment.Center) {
                                // The content description means "close"; tapping this button calls
                                // the same `onDismiss` as dismissing the panel.
                                Icon(CozeIcons.x, contentDescription = "关闭", modifier = Modifier.size(18.dp), tint = FavoriteSearchPrimaryText)
                            }
                        },
                    )
                }
                // The card groups the four actions on a background distinct from the sheet.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    color = FavoriteSearchCardBackground,
                    content = {
                        FavoriteSearchActionSheetContent(
                            onDownload = onDownload,
                            onMultiSelect = onMultiSelect,
                            onEditTags = onEditTags,
                            onDelete = onDelete,
                        )
                    },
                )
            }
        },
    )
}
