/*
 * Shows each badge variant in every colour with a fixed count of 8, then one row of count edge
 * cases.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.badge.BadgeColor
import com.elroren.ui.components.badge.BadgeVariant
import com.elroren.ui.components.badge.CozeBadge

/** Badge 徽标 Gallery 展示页面：变体与颜色、计数、封顶与圆点。 */
@Composable
fun BadgeGalleryScreen(onBackClick: () -> Unit) {
    GalleryScreenScaffold(title = "Badge 徽标", onBackClick = onBackClick) {
        // The sections come from the enum entries, so a new variant or colour appears here without
        // any edits.
        BadgeVariant.entries.forEach { variant ->
            SectionTitle(variant.name)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                BadgeColor.entries.forEach { color -> CozeBadge(variant = variant, color = color, count = 8) }
            }
            // The spacer separates one variant's row from the next section title.
            Spacer(Modifier.height(12.dp))
        }
        SectionTitle("计数 Count")
        // Covers zero with showZero set, a count of exactly 99, 120 against a maxCount of 99, and
        // the dot form with no count.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            CozeBadge(count = 0, showZero = true)
            CozeBadge(count = 99)
            CozeBadge(count = 120, maxCount = 99)
            CozeBadge(dot = true)
        }
    }
}
