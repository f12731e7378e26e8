/*
 * Draws text in one bundled serif face, with the caller choosing size, line height, color and line
 * limit.
 */
package com.elroren.feature.auth

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import torletor.features_auth.generated.resources.Res
import torletor.features_auth.generated.resources.passport_landing_source_han_serif_cn_semibold
import org.jetbrains.compose.resources.Font

@Composable
internal fun PassportLandingSerifText(
    text: String,
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    maxLines: Int,
) {
    // The family holds only one face, registered at weight 575, and the Text below asks for that
    // same weight so that it uses this face.
    val serifFont = FontFamily(
        Font(
            Res.font.passport_landing_source_han_serif_cn_semibold,
            weight = FontWeight(575),
        ),
    )
    // Text that runs past maxLines is cut off with an ellipsis.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = serifFont,
        fontWeight = FontWeight(575),
        fontSize = fontSize,
        lineHeight = lineHeight,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
