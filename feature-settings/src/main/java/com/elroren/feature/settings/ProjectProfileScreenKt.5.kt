package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectProfileLocalName(
    name: String,
    showButton: Boolean,
    extraContent: (@Composable () -> Unit)? = null,
    onButtonClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            Text(
                text = name,
                color = settingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null slot adds nothing, and no s1 gap is left below the name.
            extraContent?.invoke()
        }
        // When hidden, the outer spacedBy adds no trailing gap, so the block shrinks to just the
        // name.
        if (showButton) {
            CozeButton(
                variant = ButtonVariant.Outline,
                size = ButtonSize.Default,
                modifier = Modifier.height(36.dp),
                onClick = onButtonClick,
                content = { Text(text = "编辑名称", maxLines = 1) },
            )
        }
    }
}

@Composable
private fun ProjectProfileCreatorChip(item: ProjectProfileData) {
    // May return null (checked below), in which case the creator's initial is drawn over the
    // fallback colour instead.
    val avatarPainter = rememberCozeImagePainter(item.creatorAvatarUrl)
    // Background of the avatar circle, derived from the creator's name
    val fallbackColor = projectProfilePersonFallbackColor(item.creatorName)
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = CozeTokens.Palette.Base.muted,
    ) {
        Row(
            modifier = Modifier.padding(start = 4.dp, end = CozeTokens.Spacing.s2, top = 4.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The fallback colour sits behind the image as well, so it shows while the circle has
            // no image content.
            Surface(
                shape = CircleShape,
                color = fallbackColor,
                modifier = Modifier.size(16.dp),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    if (avatarPainter != null) {
                        Image(
                            painter = avatarPainter,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Only shown when no painter is available. `take(1)` of an empty name
                        // yields an empty string, leaving just the coloured circle.
                        Text(
                            text = item.creatorName.take(1),
                            color = Color.White,
                            style = CozeTokens.Typography.xs12,
                            fontSize = 8.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            Text(
                text = item.creatorName.take(6),
                color = settingsPrimaryText,
                style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
