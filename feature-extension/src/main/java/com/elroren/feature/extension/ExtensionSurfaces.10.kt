package com.elroren.feature.extension

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.tag.CozeTag
import com.elroren.ui.components.tag.TagColor
import com.elroren.ui.components.tag.TagSize
import com.elroren.ui.components.tag.TagVariant
import com.elroren.ui.theme.CozeTokens

@Composable
fun ExtensionDetailIconButton(
    enabled: Boolean,
    contentDescription: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) = Surface(
    modifier = Modifier
        .size(44.dp)
        .clickable(enabled = enabled, onClick = onClick)
        .semantics {
            this.contentDescription = contentDescription
            // A disabled button is marked disabled rather than given the Button role, so
            // accessibility services do not announce an inactive control as actionable.
            if (enabled) role = Role.Button else disabled()
        },
    shape = RoundedCornerShape(10.dp),
    color = ExtensionTheme.surface,
    contentColor = ExtensionTheme.primaryText,
    border = BorderStroke(1.dp, ExtensionTheme.border),
) {
    Box(contentAlignment = Alignment.Center) { icon() }
}

@Composable
private fun ExtensionDetailInlineGreyTag(
    text: String,
    modifier: Modifier = Modifier,
) = CozeTag(
    text = text,
    modifier = modifier,
    variant = TagVariant.Outline,
    size = TagSize.Sm,
    color = TagColor.Grey,
    textStyle = CozeTokens.Typography.cssPx(10, 14, FontWeight.Medium),
    height = 16.dp,
    borderWidth = 0.5.dp,
)

@Composable
private fun ExtensionDetailMetadataDivider() {
    // Draws a vertical rule 0.5dp wide and 10dp tall. The 8dp padding on each side makes it take
    // 16.5dp of row width in total.
    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .width(0.5.dp)
            .height(10.dp)
            .background(ExtensionTheme.border),
    )
}

/**
 * There is more space above (20dp) than below (8dp), so each title sits closer to the content that
 * follows it.
 */
@Composable
private fun ExtensionDetailSectionTitle(text: String) =
    Text(
        text = text,
        modifier = Modifier.padding(top = 20.dp, bottom = 8.dp),
        color = ExtensionTheme.primaryText,
        style = CozeTokens.Typography.base16Medium,
    )

/**
 * The 999.dp default is larger than half of any realistic box size, and RoundedCornerShape shrinks
 * oversized corners to fit, so the default draws a pill or a circle.
 */
@Composable
private fun ExtensionDetailSkeletonBox(modifier: Modifier, radius: Dp = 999.dp) = Box(
    modifier = modifier
        .clip(RoundedCornerShape(radius))
        .background(ExtensionTheme.subtleSurface),
)
