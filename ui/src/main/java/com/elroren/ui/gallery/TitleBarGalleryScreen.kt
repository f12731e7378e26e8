/*
 * Builds a gallery screen that previews CozeTitleBar in three variants and three sizes, each
 * beside a fixed-width text label. TitleBarGalleryScreen places two GallerySection blocks inside
 * GalleryScreenScaffold and passes fixed string lists to VariantRow and SizeRow. Those rows use
 * `when` to turn each string into a CozeTitleBar configuration. Only onBackClick reaches the
 * scaffold; the bars' own back and icon click handlers are empty lambdas.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.titlebar.CozeTitleBar
import com.elroren.ui.components.titlebar.TitleBarAlign
import com.elroren.ui.components.titlebar.TitleBarSize
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
fun TitleBarGalleryScreen(onBackClick: () -> Unit) {
        GalleryScreenScaffold(
                title = "TitleBar 导航栏",
                onBackClick = onBackClick,
        ) {
                GallerySection(
                        title = "Variants"
                ) {
                        // These strings must match the `when` branches in VariantRow. "Centered"
                        // has no branch of its own and reaches the centered bar through `else`, so
                        // any misspelled label would also show the centered bar.
                        listOf("Default", "With Actions", "Centered").forEach { variant ->
                                VariantRow(variant)
                        }
                }

                GallerySection(
                        title = "Sizes"
                ) {
                        // Only "Small" and "Large" are matched by SizeRow. "Medium" falls through
                        // to `else` and gets Md, as would any unrecognized name.
                        listOf("Small", "Medium", "Large").forEach { size ->
                                SizeRow(size)
                        }
                }
        }
}

@Composable
private fun VariantRow(name: String) {
    Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80dp width keeps every label the same size, so the bars in all rows start at
        // the same horizontal position.
        Text(
                text = name,
                color = MaterialTheme.colors.onSurface,
                fontSize = 14.sp,
                modifier = Modifier.width(80.dp)
        )
        // The first two branches pass an empty onBack lambda and keep the default alignment. The
        // `else` branch passes no onBack and sets align to Center.
        when (name) {
            "Default" ->
                    CozeTitleBar(
                            title = "Title",
                            onBack = {},
                    )

            "With Actions" ->
                    CozeTitleBar(
                            title = "Title",
                            trailingContent = {
                                    Icon(
                                            imageVector = androidx.compose.material.icons.Icons.Default.Add,
                                            contentDescription = "Add",
                                            modifier = Modifier.size(24.dp).clickable { }
                                    )
                            },
                            onBack = {},
                    )

            else ->
                    CozeTitleBar(
                            title = "Centered Title",
                            align = TitleBarAlign.Center,
                    )
        }
    }
    // This spacer sits after the Row rather than inside it, so it adds 8dp below each row in the
    // enclosing section.
    Spacer(modifier = Modifier.height(8.dp))
}

@Composable
private fun SizeRow(name: String) {
        // Maps the label to a size, for example "Large" to TitleBarSize.Lg and "Medium" to Md
        // through `else`.
        val size =
                when (name) {
                        "Small" -> TitleBarSize.Sm
                        "Large" -> TitleBarSize.Lg
                        else -> TitleBarSize.Md
                }
        
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
        ) {
                Text(
                        text = name,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 14.sp,
                        modifier = Modifier.width(80.dp)
                )
                // The title repeats the label, so "Small" renders as "Small Title".
                CozeTitleBar(
                        title = "$name Title",
                        size = size,
                )
        }
        Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Renders the full screen inside the app theme, with a no-op back callback.
 */
@Preview(showBackground = true)
@Composable
private fun TitleBarGalleryScreenPreview() {
        KotlinAndroidUITheme {
                TitleBarGalleryScreen(onBackClick = {})
        }
}
