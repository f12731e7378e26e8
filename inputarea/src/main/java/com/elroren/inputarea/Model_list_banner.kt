/*
 * Shows a dismissible notice row with the given text, and stores its dismissal under the text
 * itself as the key, so each distinct message is dismissed separately. Visibility has three
 * states: null while the stored flag is being read, true to show and false to hide. A
 * LaunchedEffect reads the flag, and the close icon writes it.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun ModelListBanner(
    text: String,
    storage: DraftPersistenceStorage?
) {
    val scope = rememberCoroutineScope()
    // null while the stored dismissal flag is still being read
    var visible by remember(text, storage) {
        // Without storage there is nothing to read, so the banner starts visible. Otherwise it
        // starts null and stays hidden until the read finishes, so an already dismissed banner
        // never flashes on screen.
        mutableStateOf<Boolean?>(if (storage == null) true else null)
    }
    // Keying on text and storage means a change to either resets the remembered state and reruns
    // the read.
    LaunchedEffect(text, storage) {
        if (storage == null) return@LaunchedEffect
        // Any stored value means dismissed. For example, getItem returning "1" gives false. A read
        // that throws falls back to showing the banner.
        visible = runCatching { storage.getItem(text) == null }.getOrDefault(true)
    }
    // Both null and false render nothing.
    if (visible != true) return

    val spacing = CozeTokens.Spacing
    val shape = RoundedCornerShape(spacing.app(4))
    // All three colours derive from one orange token: 0.3 alpha for the border, 0.05 for the fill
    // and full strength for the icon and text.
    val borderColor = CozeTokens.Palette.LowSaturation.Orange.orange3Dark.copy(alpha = 0.3f)
    val bg = CozeTokens.Palette.LowSaturation.Orange.orange3Dark.copy(alpha = 0.05f)
    val contentColor = CozeTokens.Palette.LowSaturation.Orange.orange3Dark

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing.app(16))
            .border(1.dp, borderColor, shape)
            .background(bg, shape)
            .padding(
                horizontal = spacing.app(8),
                vertical = spacing.app(4)
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = "关闭模型列表提示",
            modifier = Modifier
                .size(16.dp)
                .clickable {
                    // The banner hides at once, before the write completes. A failed write is
                    // swallowed, so the banner reappears whenever the flag is read again.
                    visible = false
                    if (storage != null) scope.launch { runCatching { storage.setItem(text, "1") } }
                },
            tint = contentColor
        )
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = contentColor,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}
