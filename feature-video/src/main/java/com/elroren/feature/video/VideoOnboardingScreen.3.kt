package com.elroren.feature.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoCover(
    coverImage: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its size limits apply before the 0.72 width-to-height
    // ratio sets the height: a 180dp-wide cover is 250dp tall.
    val coverModifier =
        modifier
            .aspectRatio(0.72f)

    Box(
        modifier = coverModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        RemoteImageTile(
            url = coverImage,
            modifier = Modifier.fillMaxSize(),
        )
        // Clip comes before background so the 48% black fill is drawn as a circle. The 36dp circle
        // leaves 9dp around the 18dp play icon.
        Box(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.48f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.play,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.White,
            )
        }
    }
}

@Composable
private fun ActionMessage(
    message: String,
    done: Boolean,
) {
    Row(
        modifier = Modifier.padding(vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (done) CozeIcons.circleCheck else CozeIcons.loaderCircle,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = getSettingsTertiaryText(),
        )
        // Long messages stop at two lines and end with an ellipsis, so the row height stays
        // bounded.
        Text(
            text = message,
            color = getSettingsTertiaryText(),
            style = CozeTokens.Typography.xs12,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ImageGrid(
    images: List<String>,
    onItemClick: (String) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // Each tile gets an equal share of the row width after spacing, and its height follows the
        // 0.76 ratio. An empty list leaves an empty row, and duplicate URLs send the same value to
        // onItemClick.
        images.forEach { url ->
            RemoteImageTile(
                url = url,
                modifier =
                    Modifier
                        .weight(1f)
                        .aspectRatio(0.76f)
                        .cozeClickable(onClick = { onItemClick(url) }),
            )
        }
    }
}
