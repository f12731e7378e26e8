/*
 * Draws one square-ish tile for a video production material in a grid, stacking layers inside a
 * single Box so that later children paint over earlier ones: a cover image or placeholder, a
 * bottom gradient with the name, a centered icon for audio and documents, a selection circle at
 * the top end and a type badge at the bottom end. Taps on the tile call onItemClick, while taps in
 * the top-end corner call onToggleSelect, so selection and opening stay separate actions. The
 * caller owns the selected state and passes it back in on each recomposition.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.videoMaterialAudioFileMuted
import com.elroren.ui.icons.videoMaterialDocument
import com.elroren.ui.icons.videoMaterialMusic
import com.elroren.ui.theme.CozeTheme

@Composable
fun MaterialGridItem(
    material: VideoProductionMaterial,
    selected: Boolean,
    onToggleSelect: () -> Unit,
    onItemClick: () -> Unit,
) {
    // Both flags are computed once and used twice: to suppress any cover image and to pick the
    // centered icon later. A null typeCategory makes both false.
    val isAudio = material.typeCategory == AssetResourceType.Audio
    val isDocument = material.typeCategory == AssetResourceType.Document

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(10.dp))
            .background(CozeTheme.colorScheme.greyFill1)
            .clickable(onClick = onItemClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Audio and document tiles show no cover even when coverUrl is non-empty. Other types show
        // the cover if the URL is non-empty, and the placeholder icon otherwise.
        when {
            isAudio || isDocument -> {}
            material.coverUrl.isNotEmpty() -> {
                CozeImage(
                    url = material.coverUrl,
                    contentDescription = material.name,
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Crop,
                )
            }
            else -> {
                // The placeholder is dimmed by copying text4 with alpha 0.45 instead of applying
                // alpha to the whole icon.
                Icon(
                    imageVector = CozeIcons.imageOff,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(33.dp),
                    tint = CozeTheme.colorScheme.text4.copy(alpha = 0.45f),
                )
            }
        }

        // Bottom gradient with a single-line name.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(40.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color(0xA31A1A1A)),
                    ),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 28dp end padding keeps the name clear of the type badge. The badge takes 6dp
            // padding plus 16dp size, which is 22dp from the right edge, leaving a 6dp gap before
            // an ellipsized name.
            Text(
                text = material.name,
                color = Color.White,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 4.dp, end = 28.dp, bottom = 8.dp),
            )
        }

        when {
            // Declared after the gradient, so it paints over it. The 0.4 alpha fades the whole
            // icon, and an unspecified tint keeps the vector's own colors.
            isAudio -> Icon(
                imageVector = CozeIcons.videoMaterialAudioFileMuted,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(54.dp)
                    .alpha(0.4f),
            )
            // Same 54dp centered placement as the audio icon, but at full opacity.
            isDocument -> Icon(
                imageVector = CozeIcons.videoMaterialDocument,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(54.dp),
            )
        }

        // Selection toggle: larger click target around the check circle
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(40.dp)
                .clickable(onClick = onToggleSelect),
            contentAlignment = Alignment.TopEnd,
        ) {
            // The 22dp circle sits inside a 40dp clickable corner, which gives a larger tap area
            // than the visible control. The corner is declared after the tile's own clickable, so
            // taps there go to onToggleSelect rather than onItemClick. The circle is filled with
            // text1 when selected and transparent when not, and its white border is always drawn.
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .size(22.dp)
                    .background(
                        color = if (selected) CozeTheme.colorScheme.text1 else Color.Transparent,
                        shape = CircleShape,
                    )
                    .border(1.dp, Color.White, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The check mark appears only in the selected state, so an unselected tile shows
                // just the empty outlined circle.
                if (selected) {
                    Icon(
                        imageVector = CozeIcons.check,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
        }

        // Type badge
        MaterialTypeBadge(
            type = material.typeCategory,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(6.dp),
        )
    }
}

@Composable
private fun MaterialTypeBadge(type: AssetResourceType?, modifier: Modifier) {
    // Any type other than Video, Audio or Document, including null, returns early and draws no
    // badge at all.
    val icon = when (type) {
        AssetResourceType.Video -> CozeIcons.videoProjectFileBadge
        AssetResourceType.Audio -> CozeIcons.videoMaterialMusic
        AssetResourceType.Document -> CozeIcons.videoMaterialDocument
        else -> return
    }

    // The caller's modifier comes first, so its alignment and padding apply before the fixed 16dp
    // size and circular fill.
    Box(
        modifier = modifier
            .size(16.dp)
            .background(
                color = CozeTheme.colorScheme.text1,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center ,
    ) {
        // Document keeps its vector's own colors, while Video and Audio icons are tinted white
        // against the text1 circle.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = if (type == AssetResourceType.Document) Color.Unspecified else Color.White,
            modifier = Modifier.size(
                when (type) {
                    // The Video glyph is drawn at 8dp, and Audio and Document at 12dp, inside the
                    // 16dp circle. The else branch only satisfies the when, since other types
                    // already returned.
                    AssetResourceType.Video -> 8.dp
                    AssetResourceType.Audio -> 12.dp
                    AssetResourceType.Document -> 12.dp
                    else -> 8.dp
                }
            ),
        )
    }
}
