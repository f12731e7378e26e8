/*
 * Small composables draw the image preview's controls. The side actions and the wide bottom button
 * are built from one icon wrapper, and both side-action variants go through a private column that
 * handles dimming, the accessibility label and clicks. The page indicator keeps the current index
 * in a remembered state and hands that state, with the image list, to ChatImagePreviewCounter,
 * whose result it then invokes.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/** A white glyph of the preview's chrome. */
@Composable
internal fun ClawImagePreviewIcon(
    icon: ImageVector,
    contentDescription: String?,
    tint: Color,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    Icon(imageVector = icon, contentDescription = contentDescription, modifier = modifier.size(size), tint = tint)
}

/** A round side action with its label below; a disabled one is dimmed and ignores taps. */
@Composable
internal fun ChatImagePreviewAction(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    ChatImagePreviewActionColumn(label = label, enabled = enabled, onClick = onClick) {
        // The glyph has no description of its own, because the column's semantics already carry
        // the label.
        ClawImagePreviewIcon(icon = icon, contentDescription = null, tint = Color.White, size = 20.dp)
    }
}

/** A side action whose glyph is a short text, such as "HD". */
@Composable
internal fun ChatImagePreviewTextAction(
    text: String,
    label: String,
    onClick: () -> Unit,
) {
    // Text actions are always enabled, so they are never dimmed.
    ChatImagePreviewActionColumn(label = label, enabled = true, onClick = onClick) {
        Text(text = text, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun ChatImagePreviewActionColumn(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    glyph: @Composable () -> Unit,
) {
    // The alpha dims glyph and label together to 0.5 when disabled. The semantics label names the
    // whole column, and the whole column is the click target.
    Column(
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.5f)
            .semantics { contentDescription = label }
            .cozeClickable(enabled = enabled, role = Role.Button, onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 40 dp dark circle holds the glyph, centred, whatever the glyph is.
        Box(
            modifier = Modifier.size(40.dp).background(Color(0xFF4A4A52), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            glyph()
        }
        Spacer(Modifier.height(4.dp))
        Text(text = label, color = Color.White, style = CozeTokens.Typography.sm14)
    }
}

/** A wide bottom button: icon then text, centred on its container colour. */
@Composable
internal fun ChatImagePreviewBottomButton(
    icon: ImageVector,
    text: String,
    containerColor: Color,
    modifier: Modifier = Modifier,
    contentColor: Color = Color.White,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // A 999 dp corner radius exceeds half the 48 dp height, so the ends are fully round. The
    // padding comes after the clickable, so the whole pill, padding included, responds to taps.
    Row(
        modifier = modifier
            .height(48.dp)
            .background(containerColor, RoundedCornerShape(999.dp))
            .semantics { contentDescription = text }
            .cozeClickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon takes the same content colour as the text and has no description, since the
        // row's semantics already read out the text.
        ClawImagePreviewIcon(icon = icon, contentDescription = null, tint = contentColor, size = 18.dp)
        Spacer(Modifier.width(6.dp))
        Text(text = text, color = contentColor, style = CozeTokens.Typography.base16Medium)
    }
}

/** The "n/total" position of the image shown, drawn by ChatImagePreviewCounter. */
@Composable
internal fun ChatImagePreviewPageIndicator(
    images: List<ClawImageRouteItem>,
    currentIndex: Int,
) {
    // The state object is created once, and the assignment below updates it on every
    // recomposition, so the counter sees the latest index without being rebuilt.
    val index = remember { mutableIntStateOf(currentIndex) }
    index.intValue = currentIndex
    // Because index is the same object each time, the counter is rebuilt only when the images list
    // changes. It is invoked on every recomposition.
    remember(images, index) { ChatImagePreviewCounter(images, index) }()
}
