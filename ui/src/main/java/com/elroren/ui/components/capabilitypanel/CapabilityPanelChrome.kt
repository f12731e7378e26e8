/*
 * Builds the chrome of a capability panel with Compose: an info sheet that shows a title and a
 * description inside CozeBasicPanel, and a header row of 40 dp icon buttons.
 * CozeCapabilityPanelHeaderActions draws its more and close buttons through
 * CozeCapabilityPanelHeaderIconButton, so both share that button's size, 12 dp rounded shape and
 * enabled-dependent tint. The sheet holds no state of its own; visibility and dismissal stay with
 * the caller through visible and onDismiss.
 */
package com.elroren.ui.components.capabilitypanel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Shows a read-only description sheet whose height is capped at 0.36 of the available height, with
 * a start-aligned title.
 */
@Composable
public fun CozeCapabilityPanelInfoSheet(
    visible: Boolean,
    title: String,
    description: String,
    onDismiss: () -> Unit,
) {
    CozeBasicPanel(
        visible = visible,
        onDismiss = onDismiss,
        title = title,
        titleAlignment = BasicPanelTitleAlignment.Start,
        closeContentDescription = "关闭",
        panelHeight = BasicPanelHeight.MaxFraction(0.36f),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The sm14 token is copied with its weight forced to Normal, whatever weight the token
            // carries.
            Text(
                text = description,
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Normal),
            )
            // Adds a 12 dp gap below the text, on top of the panel's 12 dp vertical content
            // padding.
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * Lays out optional left actions, an optional more button and an always-present close button, 12
 * dp apart.
 */
@Composable
public fun CozeCapabilityPanelHeaderActions(
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    onMore: (() -> Unit)? = null,
    leftActions: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With only leftActions set, they sit centred in a single 40 dp square tile, so their
        // content has to fit that size.
        if (leftActions != null && onMore == null) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(CozeTheme.colorScheme.bg1, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                leftActions()
            }
        } else if (leftActions != null || onMore != null) {
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .background(CozeTheme.colorScheme.bg1, RoundedCornerShape(12.dp))
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                leftActions?.invoke()
                // The 4 dp gap appears only when both groups are present, so a lone more button or
                // lone left group gets no extra spacing.
                if (leftActions != null && onMore != null) {
                    Spacer(Modifier.width(4.dp))
                }
                if (onMore != null) {
                    CozeCapabilityPanelHeaderIconButton(
                        icon = CozeIcons.ellipsis,
                        contentDescription = "更多",
                        onClick = onMore,
                    )
                }
            }
        }
        // Close is given bg1 explicitly, while the more button keeps the transparent default
        // because its pill already paints bg1.
        CozeCapabilityPanelHeaderIconButton(
            icon = CozeIcons.x,
            contentDescription = "关闭",
            onClick = onClose,
            backgroundColor = CozeTheme.colorScheme.bg1,
        )
    }
}

/**
 * Draws a 24 dp icon centred in a 40 dp tile with 12 dp rounded corners.
 */
@Composable
public fun CozeCapabilityPanelHeaderIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    enabled: Boolean = true,
) {
    Box(
        modifier = modifier
            .size(40.dp)
            .background(backgroundColor, RoundedCornerShape(12.dp))
            .cozeClickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(24.dp),
            tint = if (enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3.copy(alpha = 0.4f),
        )
    }
}
