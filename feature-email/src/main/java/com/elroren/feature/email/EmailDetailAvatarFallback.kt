/*
 * Draws the upper-cased first letter of the name, centred in the enclosing Box and tinted with the
 * second colour of the pair, but only when the fallback is requested.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun BoxScope.EmailDetailAvatarFallback(showFallback: Boolean, name: String, fallbackColor: Pair<Color, Color>) {
    // An early return leaves the Box untouched, so the caller's other content shows alone.
    if (!showFallback) return
    // take(1) on an empty name yields an empty string, so nothing visible is drawn; the pair's
    // first colour is not read here.
    Text(
        text = name.take(1).uppercase(),
        modifier = Modifier.align(Alignment.Center),
        color = fallbackColor.second,
        style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
    )
}
