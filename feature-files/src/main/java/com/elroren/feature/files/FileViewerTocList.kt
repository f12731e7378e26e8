/*
 * Lists table-of-contents entries in a vertically scrolling column, with one single-line,
 * ellipsized row for each item in list order; tapping a row calls onSelect with that item. Rows
 * are indented by heading level. Padding sits on both sides of the clickable, so the gaps between
 * rows are not tappable while the row's inner padding is.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlin.ranges.coerceAtLeast

@Composable
internal fun FileViewerTocList(
    items: List<FileViewerTocItem>,
    onSelect: (FileViewerTocItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.app(16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The modifier order matters here. The top gap comes before the clip and the clickable, so
        // it stays outside the tap area, and the clip gives the clickable row 6-unit rounded
        // corners. The padding after the clickable is part of the hit area. The start indent is 4
        // plus 32 for each level above 2: levels 1 and 2 get 4, level 3 gets 36 and level 4 gets
        // 68.
        items.forEachIndexed { index, item ->
            Text(
                text = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (index == 0) 0.dp else CozeTokens.Spacing.app(2))
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(6)))
                    .cozeClickable { onSelect(item) }
                    .padding(
                        start = CozeTokens.Spacing.app(4 + ((item.level - 2).coerceAtLeast(0) * 32)),
                        top = CozeTokens.Spacing.app(8),
                        end = CozeTokens.Spacing.app(2),
                        bottom = CozeTokens.Spacing.app(8),
                    ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16,
                color = CozeTokens.Fg.cozFgSecondary,
            )
        }
    }
}
