/*
 * Builds the body of the tag gallery page in three sections: variants, sizes and colors. Each
 * section is a title followed by one row per option, with dividers between sections and empty
 * space at the end. The invoke operator lets the object be called like a function with a
 * ColumnScope.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.tag.TagColor
import com.elroren.ui.components.tag.TagSize
import com.elroren.ui.components.tag.TagVariant

internal object TagGalleryLambda1467431518 {
    /**
     * Each call adds its item in order, so moving a line moves it on the page.
     */
    @Composable
    internal operator fun invoke(scope: ColumnScope) {
        SectionTitle("Variants 变体")
        // Each row pairs a label string with the TagVariant it passes on.
        VariantRow("Filled", TagVariant.Filled)
        VariantRow("Outline", TagVariant.Outline)
        Divider(Modifier.Companion.padding(vertical = 8.dp))
        SectionTitle("Sizes 尺寸")
        // The sizes go from Sm to Lg, each with its own label.
        SizeRow("Small", TagSize.Sm)
        SizeRow("Medium", TagSize.Md)
        SizeRow("Large", TagSize.Lg)
        Divider(Modifier.Companion.padding(vertical = 8.dp))
        SectionTitle("Colors 颜色")
        // There are nine color rows, one for each TagColor value listed here. A new color needs a
        // row added here.
        ColorRow("Primary", TagColor.Primary)
        ColorRow("PrimaryHighlight", TagColor.PrimaryHighlight)
        ColorRow("Green", TagColor.Green)
        ColorRow("Purple", TagColor.Purple)
        ColorRow("GreyHighlight", TagColor.GreyHighlight)
        ColorRow("Grey", TagColor.Grey)
        ColorRow("Red", TagColor.Red)
        ColorRow("Indigo", TagColor.Indigo)
        ColorRow("Orange", TagColor.Orange)
        // Adds 32 dp of space after the last color row.
        Spacer(Modifier.Companion.height(32.dp))
    }
}
