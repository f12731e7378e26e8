/*
 * Builds a gallery screen that shows the CozeTabs component in three sections: variants, sizes and
 * a scrollable row. Each row composable keeps its own remembered selection and passes it to
 * CozeTabs through value and onValueChange, so the selected tab changes only when the callback
 * writes back to that state. Each label string is shown as a fixed-width caption, and in the
 * variant and size rows it is also mapped to the matching CozeTabs parameter.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.tabs.CozeTabs
import com.elroren.ui.components.tabs.TabItem
import com.elroren.ui.components.tabs.TabSize
import com.elroren.ui.components.tabs.TabVariant
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
fun TabsGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "Tabs 标签页", onBackClick = onBackClick) {
        // Variants
        GallerySection("Variants") {
            val samples = listOf("Line", "Capsule", "Text")
            samples.forEach { label ->
                VariantRow(label)
            }
        }
        
        // Sizes
        GallerySection("Sizes") {
            val samples = listOf("Default", "Large")
            samples.forEach { label ->
                SizeRow(label)
            }
        }
        
        // Scrollable
        GallerySection("Scrollable") {
            ScrollableRow("Many Tabs")
        }
    }
}

@Composable
private fun VariantRow(label: String) {
    // Each VariantRow call remembers its own selection, so the three variant rows switch
    // independently; the initial "recent" matches the key of the second TabItem below.
    var selected by remember { mutableStateOf("recent") }
    // Labels that match no case fall back to Line; for example "Capsule" gives TabVariant.Capsule,
    // while any other string would give TabVariant.Line.
    val variant = when (label) {
        "Line" -> TabVariant.Line
        "Capsule" -> TabVariant.Capsule
        "Text" -> TabVariant.Text
        else -> TabVariant.Line
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80.dp caption width gives every row's caption the same width.
        Text(label, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        CozeTabs(items = listOf(TabItem("all", "All"), TabItem("recent", "Recent"), TabItem("popular", "Popular")), value = selected, onValueChange = { selected = it }, variant = variant)
    }
    Spacer(Modifier.height(8.dp))
}

@Composable
private fun SizeRow(label: String) {
    // The initial "all" matches the key of the first of the two items, so each size row opens on
    // "All".
    var selected by remember { mutableStateOf("all") }
    // Unknown labels fall back to TabSize.Default, the same as the "Default" case.
    val size = when (label) {
        "Default" -> TabSize.Default
        "Large" -> TabSize.Large
        else -> TabSize.Default
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        CozeTabs(items = listOf(TabItem("all", "All"), TabItem("recent", "Recent")), value = selected, onValueChange = { selected = it }, size = size)
    }
    Spacer(Modifier.height(8.dp))
}

@Composable
internal fun ScrollableRow(label: String) {
    // The selection holds the TabItem key rather than the title, so "1" selects "Home".
    var selected by remember { mutableStateOf("1") }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, modifier = Modifier.width(80.dp), color = MaterialTheme.colors.onSurface, fontSize = 14.sp)
        // This is the only row that passes scrollable = true, with six items.
        CozeTabs(items = listOf(TabItem("1", "Home"), TabItem("2", "Explore"), TabItem("3", "Trending"), TabItem("4", "Favorites"), TabItem("5", "Settings"), TabItem("6", "Profile")), value = selected, onValueChange = { selected = it }, scrollable = true)
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * The screen reads its colors from MaterialTheme, so the preview wraps it in the app theme, and
 * back clicks do nothing here.
 */
@Preview(showBackground = true)
@Composable
private fun TabsGalleryScreenPreview() {
    KotlinAndroidUITheme {
        TabsGalleryScreen(onBackClick = {})
    }
}
