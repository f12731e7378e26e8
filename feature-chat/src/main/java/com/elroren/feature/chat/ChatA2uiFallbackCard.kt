/*
 * Renders a small bordered card that explains why A2UI content fell back instead of rendering. The
 * caller may pass a kind directly; otherwise one is derived from the code string. The kind
 * supplies the default title and description, and each override string replaces only its own line.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Compact A2UI fallback card showing a title and a description for the resolved fallback kind.
 */
@Composable
fun ChatA2uiFallbackCard(
    code: String,
    modifier: Modifier = Modifier,
    kind: ChatA2uiFallbackKind? = null,
    titleOverride: String? = null,
    descriptionOverride: String? = null,
) {
    // An explicit kind takes precedence, so code is only consulted when kind is null.
    val resolvedKind = kind ?: chatA2uiFallbackKind(code)
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    // The fill and the half-dp border share one rounded shape, so the outline follows the corners.
    Surface(
        modifier = modifier,
        shape = shape,
        color = CozeTheme.colorScheme.greyFill1,
        border = BorderStroke(0.5.dp, CozeTheme.colorScheme.border2),
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Passing only titleOverride keeps the kind's own description, and vice versa.
            Text(
                text = titleOverride ?: resolvedKind.title,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
            )
            // Secondary text sits one small spacing step below the title, in smaller and dimmer
            // type.
            Text(
                text = descriptionOverride ?: resolvedKind.description,
                modifier = Modifier.padding(top = CozeTokens.Spacing.s1),
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}
