package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTokens
import androidx.compose.ui.layout.ContentScale

/**
 * An extension's icon in a rounded square of [size]. Without a usable icon the placeholder icon is
 * drawn, in [tint] over a light wash of it when one is given, else in the muted text colour.
 */
@Composable
internal fun ExtensionAvatar(
    summary: ExtensionSummary,
    size: Dp,
    radius: Dp = size / 4,
    icons: ExtensionStoreIcons,
    modifier: Modifier = Modifier,
    tint: Color? = null,
    placeholderIcon: ImageVector = icons.puzzle,
    renderExtensionImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
) {
    val shape = RoundedCornerShape(radius)
    renderExtensionImage(
        summary.iconUrl,
        modifier.size(size).clip(shape),
    ) {
        Box(
            modifier = Modifier
                .size(size)
                .background(tint?.copy(alpha = 0.12f) ?: ExtensionTheme.subtleSurface, shape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                placeholderIcon,
                contentDescription = null,
                modifier = Modifier.size(size / 2),
                tint = tint ?: ExtensionTheme.mutedText,
            )
        }
    }
}

/** The cloud phone's state as a small pill, with a spinner while it loads. */
@Composable
internal fun ExtensionCloudPhoneStatusTag(status: CloudPhonePluginStatus, modifier: Modifier = Modifier) {
    Surface(modifier = modifier, shape = CircleShape, color = ExtensionTheme.subtleSurface) {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (status.loading) {
                CircularProgressIndicator(modifier = Modifier.size(10.dp).padding(end = 2.dp), strokeWidth = 1.dp)
            }
            Text(status.label, style = CozeTokens.Typography.xs12, color = ExtensionTheme.secondaryText)
        }
    }
}

/** The default icon renderer: a remote image when the url is set, the fallback otherwise. */
@Composable
internal fun extensionRemoteIcon(url: String?, modifier: Modifier, fallback: @Composable () -> Unit) {
    if (url.isNullOrBlank()) {
        Box(modifier = modifier, contentAlignment = Alignment.Center) { fallback() }
    } else {
        CozeImage(url = url, contentDescription = null, modifier = modifier, scale = ContentScale.Crop)
    }
}
