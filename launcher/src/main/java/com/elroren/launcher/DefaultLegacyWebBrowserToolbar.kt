/*
 * Lays out three evenly spaced icon buttons across a full-width row. The caller supplies the
 * history flags and the handlers, so the toolbar keeps no state of its own.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons

/** Back, forward and close buttons under a legacy browser page; back and forward follow history. */
@Composable
internal fun DefaultLegacyWebBrowserToolbar(
    canGoBack: Boolean,
    canGoForward: Boolean,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A disabled IconButton ignores taps, so onGoBack runs only while canGoBack is true. The
        // forward button follows the same rule with canGoForward.
        IconButton(onClick = onGoBack, enabled = canGoBack) {
            Icon(CozeIcons.chevronLeft, contentDescription = "后退")
        }
        IconButton(onClick = onGoForward, enabled = canGoForward) {
            Icon(CozeIcons.chevronRight, contentDescription = "前进")
        }
        // Close has no enabled flag, so it can always be tapped, whatever the history state.
        IconButton(onClick = onClose) {
            Icon(CozeIcons.x, contentDescription = "关闭")
        }
    }
}
