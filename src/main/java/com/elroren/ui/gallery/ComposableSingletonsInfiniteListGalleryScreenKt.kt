/*
 * Holds shared composable lambdas for the infinite-list gallery: one shows
 * InfiniteListGalleryScreen with a no-op callback, one renders each list item as padded themed
 * text, one lays out the variant and empty-state rows, and one renders nothing for an item. Each
 * lambda is a val on an object, so it is created once and the same instance is reused wherever it
 * is passed.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/**
 * Compose singleton lambdas for InfiniteListGalleryScreen.kt
 */
object `ComposableSingletons$InfiniteListGalleryScreenKt` {
    /**
     * remember keeps the same empty lambda across recompositions, so the screen always receives a
     * stable callback.
     */
    internal val `lambda$798172055`: @Composable () -> Unit = {
        InfiniteListGalleryScreen(remember { {} })
    }

    /**
     * The index argument is ignored; only the item string is drawn, at 14 sp in the theme's text1
     * color.
     */
    internal val `lambda$-1596256579`: @Composable (Int, String) -> Unit =
        { _: Int, item: String ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = item,
                    fontSize = 14.sp,
                    color = CozeTheme.colorScheme.text1
                )
            }
        }

    /**
     * Rows appear top to bottom in call order, with a divider between the variant and empty
     * sections and 32 dp of space after the last row.
     */
    internal val `lambda$-2136580600`: @Composable ColumnScope.() -> Unit = {
        SectionTitle("Variants 变体")
        VariantRow(label = "Default")
        VariantRow(label = "With Loading")
        VariantRow(label = "No More")

        Divider(modifier = Modifier.padding(vertical = 8.dp))

        SectionTitle("Empty 空状态")
        EmptyRow(label = "Empty")

        Spacer(Modifier.height(32.dp))
    }

    /**
     * Ignores both the index and the item, so a list given this renderer shows no item content.
     */
    internal val `lambda$-6355915`: @Composable (Int, String) -> Unit =
        { _: Int, _: String ->
        }
}
