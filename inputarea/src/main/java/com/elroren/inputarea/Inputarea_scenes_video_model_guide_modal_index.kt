/*
 * Shows a full-screen dimmed modal that introduces a video model, built from a
 * VideoModelGuideAlert, unless it is hidden or already dismissed. Dismissal state comes from
 * useModelAlertDismissed, keyed by the alert's storeKey, the userId and the storage. Its dismiss
 * callback is wired to both the main action button and the corner close button. The card stacks an
 * optional banner, an optional title and description, and the action button, with the close button
 * overlaid on its top-right corner.
 */
package com.elroren.inputarea

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun VideoModelGuideModal(
    alert: VideoModelGuideAlert?,
    forceHide: Boolean,
    userId: String,
    storage: DraftPersistenceStorage?,
) {
    // The state hook is called before any early return, so it runs on every composition; a null
    // alert gives an empty key rather than skipping the call.
    val state = useModelAlertDismissed(alert?.storeKey.orEmpty(), userId, storage)
    // Nothing is drawn when forceHide is set, the stored state has not loaded yet, the alert is
    // null or disabled, or it was already dismissed. Waiting for loaded keeps an already-dismissed
    // modal from appearing while the state is read.
    if (forceHide || !state.loaded || alert == null || !alert.enabled || state.dismissed) return
    // The painter may be null, and then the banner is simply left out (see the let below).
    val imageModel = rememberCozeImagePainter(alert.appBannerUrl)
    // A 50% black scrim covers the whole screen and centres the card.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center,
    ) {
        // Clip comes before background so the card fill follows the 18dp rounded shape inside the
        // 40dp side margins.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(CozeTheme.colorScheme.bg1),
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxWidth()) {
                // The ratio 1.7777778 is 16:9. Padding before clip insets the banner 3dp from the
                // card, with 16dp corners sitting inside the card's 18dp ones.
                imageModel?.let { model ->
                    Image(
                        painter = model,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.7777778f)
                            .padding(3.dp)
                            .clip(RoundedCornerShape(16.dp)),
                        contentScale = ContentScale.Crop,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A blank title or description is skipped entirely, so neither empty text nor
                    // its top padding takes space.
                    if (alert.title.isNotBlank()) {
                        Text(
                            text = alert.title,
                            color = CozeTheme.colorScheme.text1,
                            fontWeight = FontWeight.Medium,
                            style = CozeTokens.Typography.lg18,
                        )
                    }
                    if (alert.description.isNotBlank()) {
                        Text(
                            text = alert.description,
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.base16,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                    // Clickable comes before the inner vertical padding, so the 12dp padding is
                    // part of the tap target.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(CozeTheme.colorScheme.brand6)
                            .clickable(onClick = state.dismiss)
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = alert.button.ifBlank { "知道了" },
                            color = Color.White,
                            fontWeight = FontWeight.Medium,
                            style = CozeTokens.Typography.base16,
                        )
                    }
                }
            }
            // This box is declared after the Column, so it draws on top of the banner at the
            // card's top-right corner, inset 12dp.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(12.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                    .clickable(onClick = state.dismiss),
                contentAlignment = Alignment.Center,
            ) {
                // The second argument is the icon's accessibility description.
                Icon(CozeIcons.x, "关闭", modifier = Modifier.size(18.dp), tint = CozeTheme.colorScheme.text3)
            }
        }
    }
}
