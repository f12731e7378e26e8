/*
 * Renders two pieces of an extension catalog UI in Compose: a generic segmented tab row that
 * highlights whichever item equals the selected one, and a compact capability tag with an icon, a
 * label and an optional suffix. The tab row keeps no state of its own. The caller passes the
 * selected item and receives taps through onSelect, so the highlight moves only when the caller
 * recomposes with a new value. Both draw their colors from CozeTheme and their sizes and type from
 * CozeTokens.
 */
package com.elroren.ui.components.extension

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Selection is decided by equality, so every item equal to selectedItem is drawn as selected, and
 * duplicates in the list would highlight together. An empty list draws just the empty track.
 */
@Composable
fun <T> CozeExtensionTabs(
    items: List<T>,
    selectedItem: T,
    label: (T) -> String,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    itemModifier: (T) -> Modifier = { Modifier },
) {
    val colors = CozeTheme.colorScheme
    val radius = CozeTokens.Radius
    val shape = RoundedCornerShape(radius.radiusMd)

    // The track is 36dp tall with 3dp padding, which leaves 30dp inside and matches each tab's
    // height. selectableGroup groups the tabs as one selection set for accessibility.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(colors.input, RoundedCornerShape(radius.radiusLg))
            .padding(3.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Each tab has weight 1f, so the tabs split the inner width equally after the 4dp gaps.
        // For example, three tabs in a 300dp inner width each get (300 - 8) / 3, about 97.3dp.
        items.forEach { item ->
            val selected = item == selectedItem
            val itemLabel = label(item)
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(30.dp)
                    .then(itemModifier(item))
                    .then(
                        if (selected) {
                            Modifier.cozeDropShadow(shape, CozeDropShadows.shadowSm)
                        } else {
                            Modifier
                        },
                    )
                    .selectable(
                        selected = selected,
                        onClick = { onSelect(item) },
                        role = Role.Tab,
                    )
                    .clearAndSetSemantics {
                        role = Role.Tab
                        this.selected = selected
                        contentDescription = itemLabel
                        onClick {
                            onSelect(item)
                            true
                        }
                    },
                shape = shape,
                color = if (selected) colors.bg1 else Color.Transparent,
                border = if (selected) BorderStroke(1.dp, colors.border2) else null,
                elevation = 0.dp,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = itemLabel,
                        color = if (selected) colors.text1 else colors.text2,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * The tag is 24dp tall with 6dp corners. The icon has a null contentDescription, so only the texts
 * are exposed to accessibility services.
 */
@Composable
fun CozeExtensionCapabilityTag(
    label: String,
    icon: ImageVector,
    iconTint: Color,
    suffix: String?,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    Row(
        modifier = modifier
            .height(24.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(colors.alphaBlack97)
            .padding(horizontal = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This style is shared by the label and the suffix: the xs12 typography shrunk to 11sp
        // with a 16sp line height.
        val averageFont = CozeTokens.Typography.xs12.copy(fontSize = 11.sp, lineHeight = 16.sp)
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(10.dp),
            tint = iconTint,
        )
        Text(
            text = label,
            color = colors.text5,
            maxLines = 1,
            style = averageFont,
        )
        // When suffix is null, neither the 1dp divider nor the suffix text is laid out, and the
        // tag shows only the icon and the label.
        if (suffix != null) {
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(9.dp)
                    .background(colors.alphaBlack90),
            )
            Text(
                text = suffix,
                color = colors.text5,
                maxLines = 1,
                style = averageFont,
            )
        }
    }
}
