/*
 * Builds a showcase screen for CozeTag: one sample row for each TagVariant, TagColor and TagSize
 * constant, plus two clickable samples. The sections are passed as content to
 * GalleryScreenScaffold along with the back callback. The three row composables share one layout,
 * a fixed-width name label, a tag and then an 8dp gap, and each varies a single CozeTag argument.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.tag.CozeTag
import com.elroren.ui.components.tag.TagColor
import com.elroren.ui.components.tag.TagSize
import com.elroren.ui.components.tag.TagVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.KotlinAndroidUITheme

@Composable
fun TagGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(
        title = "Tag 标签",
        onBackClick = onBackClick,
        content = {
        // Variant
        GallerySection(title = "Variant") {
            GalleryCard(label = "Variant") {
                // Iterating entries yields one row per enum constant in declaration order, so a
                // new TagVariant appears here without edits, labeled by its constant name.
                TagVariant.entries.forEach { VariantRow(it.name, it) }
            }
        }

        // Color
        GallerySection(title = "Color") {
            GalleryCard(label = "Color") {
                // Same pattern for colors: each TagColor constant becomes a row labeled by its
                // name.
                TagColor.entries.forEach { ColorRow(it.name, it) }
            }
        }

        // Size
        GallerySection(title = "Size") {
            GalleryCard(label = "Size") {
                // One row per TagSize constant, and since only size is passed, the rows differ
                // only in tag dimensions.
                TagSize.entries.forEach { SizeRow(it.name, it) }
            }
        }

        // Interactive
        GallerySection(title = "Interactive") {
            GalleryCard(label = "Interactive") {
                Column {
                    // Caption in the theme's text3 color at 12sp medium; the 6dp spacer below ties
                    // it to its tag, while the 14dp spacer before the next caption separates the
                    // two groups.
                    Text(
                        text = "Base",
                        color = CozeTheme.colorScheme.text3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Both interactive samples use the Md size, so only variant and color
                    // differ between them. The no-op click handler means a tap
                    // triggers nothing beyond CozeTag itself.
                    CozeTag(
                        text = "Clickable",
                        modifier = Modifier.clickable {},
                        variant = TagVariant.Filled,
                        color = TagColor.Primary,
                        size = TagSize.Md,
                    )
                    Spacer(modifier = Modifier.height(14.dp))

                    Text(
                        text = "Strong",
                        color = CozeTheme.colorScheme.text3,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    CozeTag(
                        text = "Clickable",
                        modifier = Modifier.clickable {},
                        variant = TagVariant.Outline,
                        color = TagColor.Green,
                        size = TagSize.Md,
                    )
                }
            }
        }
    }
)
}

/**
 * Shows one variant as its name plus a sample tag, with color and size left to CozeTag's defaults.
 */
@Composable
internal fun VariantRow(label: String, variant: TagVariant) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 80dp width keeps labels aligned across rows, and with SpaceBetween the tag is
        // pushed to the row's far end whatever the label length.
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp)
        )
        CozeTag(text = "Tag", variant = variant)
    }
    // The gap sits outside the Row, so it is emitted into the caller's layout after each row
    // rather than inside it.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Same layout as VariantRow, but only the tag color varies.
 */
@Composable
internal fun ColorRow(label: String, color: TagColor) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp)
        )
        CozeTag(text = "Tag", color = color)
    }
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Same layout again, varying only the tag size.
 */
@Composable
internal fun SizeRow(label: String, size: TagSize) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colors.onSurface,
            modifier = Modifier.width(80.dp)
        )
        CozeTag(text = "Tag", size = size)
    }
    Spacer(modifier = Modifier.height(8.dp))
}

@Preview(showBackground = true)
@Composable
private fun TagGalleryScreenPreview() {
    // The preview supplies the app theme and a no-op back callback, since there is nowhere to
    // navigate in a preview.
    KotlinAndroidUITheme {
        TagGalleryScreen(onBackClick = {})
    }
}
