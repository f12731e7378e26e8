/*
 * Resolves and draws the icon for a chat header panel entry. A local vector comes first, either
 * from the caller or from the plugin icon lookup. Only when neither yields one is the icon key
 * turned into a remote URL. If the key gives no URL, or the remote image is still loading or
 * fails, the plain vector icon is drawn instead.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.pluginPanelIconUsesThemeTint
import com.elroren.ui.icons.pluginPanelIconVector
import com.elroren.ui.icons.pluginPanelRemoteIconUrl

/**
 * Built-in browser panels are looked up under a fixed manifest name rather than the entry's own
 * plugin manifest name.
 */
internal fun chatHeaderPanelIconVector(entry: ChatHeaderPanelEntry): ImageVector? =
    pluginPanelIconVector(
        manifestName = if (entry.isBuiltinBrowserPanel) "plg-builtin-browser" else entry.pluginManifestName,
        icon = entry.iconKey,
    )

internal fun chatHeaderPanelRemoteIconUrl(icon: String): String? = pluginPanelRemoteIconUrl(icon)

@Composable
internal fun ChatHeaderPanelIcon(
    entry: ChatHeaderPanelEntry,
    fallback: ImageVector,
    tint: Color,
    size: Dp,
    modifier: Modifier = Modifier,
    localIcon: ImageVector? = null,
) {
    val icon = localIcon ?: chatHeaderPanelIconVector(entry)
    // Both branches share this lambda, which draws the resolved vector, or the caller's fallback
    // when none resolved, at the requested size and tint.
    val fallbackContent: @Composable () -> Unit = {
        Icon(
            imageVector = icon ?: fallback,
            contentDescription = null,
            modifier = modifier.size(size),
            tint = tint,
        )
    }
    // Only look up a remote icon when no local vector is available.
    val iconUrl = if (icon == null) chatHeaderPanelRemoteIconUrl(icon = entry.iconKey) else null
    if (iconUrl == null) {
        fallbackContent()
    } else {
        // In this branch icon is null, so the content lambda draws the caller's fallback vector.
        // The remote image itself is tinted only when the icon key opts into theme tint.
        CozeImage(
            url = iconUrl,
            contentDescription = null,
            modifier = modifier.size(size),
            colorFilter = if (pluginPanelIconUsesThemeTint(entry.iconKey)) ColorFilter.tint(tint) else null,
            content = { fallbackContent() },
        )
    }
}
