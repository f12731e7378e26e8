package com.elroren.feature.enterprise

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.elroren.feature.settings.getSettingsCardBackground
import com.elroren.ui.components.avatar.rememberCozeImagePainterState
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.image.CozeImageDecodePolicy
import com.elroren.ui.image.CozeImageRequestPolicy
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlin.ranges.coerceAtLeast

@Composable
internal fun OrganizationLogoutButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
        CozeButton(
            modifier = Modifier.width(248.dp),
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Large,
            onClick = onClick,
        ) { Text(text = CozeBusinessI18n.organization_manage_current_account_logout) }
    }
}

@Composable
private fun OrganizationTabItem(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Only the selected tab gets a fill; unselected tabs show whatever lies behind them.
    val background = if (selected) getSettingsCardBackground() else Color.Transparent
    // Clip comes before background and clickable, so both the selected fill and the press ripple
    // follow the rounded corners.
    Box(
        modifier = modifier.fillMaxHeight().clip(RoundedCornerShape(CozeTokens.Radius.roundedLg)).background(background).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = MaterialTheme.colors.onBackground,
            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
        )
    }
}

@Composable
fun OrganizationIcon(url: String, name: String) {
    // The same size drives both the Surface bounds and the decode limit, so they stay in step.
    val iconSize = 40.dp
    val density = LocalDensity.current
    // Decode the remote image no larger than the rendered icon, at least one pixel.
    val iconSizePx = remember(density) { with(density) { iconSize.roundToPx() }.coerceAtLeast(1) }
    val imageState = rememberCozeImagePainterState(
        model = url,
        contentScale = ContentScale.Crop,
        policy = CozeImageRequestPolicy(
            decode = CozeImageDecodePolicy.AtMost(width = iconSizePx, height = iconSizePx),
        ),
    )
    val image = imageState.painter
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    Surface(
        modifier = Modifier.size(iconSize).testTag("organization-manage-icon"),
        shape = shape,
        color = if (CozeTheme.isDark()) CozeTokens.Palette.Brand.brand4Dark else CozeTokens.Palette.Brand.brand4,
    ) {
        // The `!!` below depends on this check receiving hasPainter = image != null; painter is
        // read once into image, so the check and the draw see the same value.
        if (shouldShowOrganizationRemoteIcon(phase = imageState.phase, hasPainter = image != null)) {
            Image(
                painter = image!!,
                contentDescription = name,
                modifier = Modifier.fillMaxSize().clip(shape),
                contentScale = ContentScale.Crop,
            )
        } else {
            Box(modifier = Modifier.fillMaxSize().testTag("organization-manage-icon-fallback"), contentAlignment = Alignment.Center) {
                // The fallback has no content description, so unlike the remote image it announces
                // no name.
                Icon(imageVector = CozeIcons.users, contentDescription = null, modifier = Modifier.size(22.dp), tint = CozeTokens.Palette.Base.primaryForeground)
            }
        }
    }
}
