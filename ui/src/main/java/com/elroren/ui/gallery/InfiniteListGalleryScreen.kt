/*
 * Builds a gallery page that shows one list component in four states, each row pairing a
 * fixed-width label with a small, fixed-height list. The page passes a title, a back callback and
 * a content block to the scaffold. The content shows a section title and a description, then three
 * rows from VariantRow and one from EmptyRow, in that order. The label text decides which state a
 * row shows.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.infinitelist.CozeInfiniteList
import com.elroren.ui.theme.KotlinAndroidUITheme

/**
 * InfiniteList 无限滚动组件 Gallery 展示页面
 *
 * 展示状态：Default / With Loading / No More / Empty
 */
@Composable
fun InfiniteListGalleryScreen(
    onBackClick: () -> Unit,
) {
    // The content block places its children in order: a section title, a description, the three
    // filled variants, and then the empty case last.
    GalleryScreenScaffold(
        title = "InfiniteList 无限滚动",
        onBackClick = onBackClick,
        content = {
            SectionTitle("垂直滚动 (LazyColumn)")

            Text(
                text = "支持上拉加载更多、下拉刷新；状态含 Default/With Loading/No More/Empty",
                fontSize = 14.sp,
                color = MaterialTheme.colors.onSurface,
            )

            VariantRow("Default")
            VariantRow("With Loading")
            VariantRow("No More")
            EmptyRow("Empty")
        },
    )
}

@Composable
private fun VariantRow(label: String) {
    // Each filled variant gets the same five strings, "Item 1" through "Item 5", rebuilt on every
    // recomposition.
    val items = (1..5).map { "Item $it" }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp),
        )
        // The fixed 120dp height bounds the list, so five items may not all fit and the list has
        // room to scroll.
        Box(
            modifier = Modifier.height(120.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The flags come from exact label matches: "With Loading" gives isLoading true and
            // hasMore true, "No More" gives false and false, and "Default" gives false and true.
            // Any other label falls into the Default case. onLoadMore does nothing, so reaching
            // the end never adds items.
            CozeInfiniteList(
                items = items,
                isLoading = label == "With Loading",
                hasMore = label != "No More",
                onLoadMore = {},
                itemContent = { item ->
                    Text(
                        text = item,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        fontSize = 14.sp,
                    )
                },
            )
        }
    }
    // Adds 8dp of space below each row.
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
internal fun EmptyRow(label: String) {
    // With an empty list, isLoading and hasMore are not passed, so the component's own defaults
    // decide what the empty state shows.
    val items = emptyList<String>()
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp),
        )
        // This box is 80dp, shorter than the 120dp used for the filled variants.
        Box(
            modifier = Modifier.height(80.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            CozeInfiniteList(
                items = items,
                onLoadMore = {},
                itemContent = { item ->
                    Text(
                        text = item,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        fontSize = 14.sp,
                    )
                },
            )
        }
    }
    // Adds 8dp of space below this row, as each variant row does.
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun InfiniteListGalleryScreenPreview() {
    // The preview wraps the screen in the app theme and uses a back callback that does nothing.
    KotlinAndroidUITheme {
        InfiniteListGalleryScreen(onBackClick = {})
    }
}
