/*
 * Provides placeholder avatars for when no picture exists. One shows a bundled claw image. The
 * other fills a background and centers one capital letter from the name. The background color
 * index comes from cozeAvatarPaletteIndex applied to the seed, and cozeAgentAvatarColor turns it
 * into a color.
 */
package com.elroren.ui.components.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import torletor.ui.generated.resources.Res
import torletor.ui.generated.resources.default_claw_avatar
import org.jetbrains.compose.resources.painterResource

@Composable
fun CozeDefaultClawAvatar(
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
) {
    // A null contentDescription marks the image as decorative for accessibility services.
    Image(
        painter = painterResource(Res.drawable.default_claw_avatar),
        contentDescription = null,
        modifier = modifier,
        contentScale = scale,
    )
}

@Composable
fun CozeAgentFallbackAvatar(
    seed: String,
    name: String,
    modifier: Modifier = Modifier,
) {
    // Recomputed only when the seed changes, so an agent keeps its color across recompositions.
    val colorIndex = remember(seed) { cozeAgentFallbackAvatarColorIndex(seed) }
    val displayName = remember(name) {
        // For example, "  bob" becomes "B", and an empty or all-whitespace name falls back to "A".
        name.trim().take(1).uppercase().ifBlank { "A" }
    }
    Box(
        modifier = modifier.background(cozeAgentAvatarColor(colorIndex)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = displayName,
            color = CozeTheme.colorScheme.text2,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Blank seeds are all mapped to "agent", so they always share one color.
 */
fun cozeAgentFallbackAvatarColorIndex(seed: String): Int =
    cozeAvatarPaletteIndex(seed.ifBlank { "agent" })
