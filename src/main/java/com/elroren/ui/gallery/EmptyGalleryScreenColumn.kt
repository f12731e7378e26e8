/*
 * Fills a column with two titled groups of sample rows, plain variants and then media variants. A
 * padded divider separates the groups, and bottom space ends the column.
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

/**
 * The receiver is ColumnScope, so the caller's Column places these rows. The final 32dp spacer
 * leaves room below the last media row.
 */
internal val EmptyGalleryScreenColumn: @Composable ColumnScope.() -> Unit = {
    // ── Variants ───────────────────────────────────────────
    SectionTitle("Variants 变体")
    VariantRow("Default")
    VariantRow("With Description")
    VariantRow("With Action")

    Divider(modifier = Modifier.padding(vertical = 8.dp))

    // ── Media Variants ─────────────────────────────────────
    SectionTitle("Media Variants 媒体变体")
    MediaVariantRow("Default Icon")
    MediaVariantRow("Icon Circle")
    MediaVariantRow("Icon Border")

    Spacer(Modifier.height(32.dp))
}
