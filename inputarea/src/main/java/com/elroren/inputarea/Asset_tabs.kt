/*
 * Draws a horizontally scrolling row of pill-shaped tabs, one for each entry in ASSET_TABS. The
 * caller holds the selection: the tab equal to value is drawn highlighted, and a tap only reports
 * the tab through onValueChange. The row changes only when the caller passes in a new value.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccentForeground

@Composable
fun AssetTabs(
    value: AssetCategory,
    onValueChange: (AssetCategory) -> Unit,
) {
    // The horizontal content padding insets the first and last tabs from the row edges, and the
    // padding scrolls along with the items.
    LazyRow(
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Each tab's value is used as its item key, so the values in ASSET_TABS must be distinct,
        // because LazyRow rejects duplicate keys.
        items(items = ASSET_TABS, key = { it.value }) { tab ->
            val selected = value == tab
            // Selected tab gets an accent pill background with a slight shadow.
            val baseModifier = Modifier
                .height(36.dp)
                .clip(CircleShape)
                .background(
                    color = if (selected) CozeTheme.colorScheme.baseAccentForeground else Color.Transparent,
                    shape = CircleShape,
                )
                .then(if (selected) Modifier.shadow(1.dp, CircleShape) else Modifier)
            // Modifier order matters here. Because clickable comes after clip, the touch ripple
            // stays inside the pill. Because padding comes after clickable, the padded area also
            // responds to taps.
            Text(
                text = tab.label,
                modifier = baseModifier
                    .clickable { onValueChange(tab) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = if (selected) {
                    // The text colour of the selected tab switches between the dark and light
                    // legacy palette tones so it stays readable on the accent background.
                    if (CozeTheme.isDark) CozeTokens.Palette.Legacy.fgLessDark else CozeTokens.Palette.Legacy.fgLess
                } else {
                    // Unselected tabs sit on a transparent background, so their text uses the
                    // scheme's text2 colour.
                    CozeTheme.colorScheme.text2
                },
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            )
        }
    }
}
