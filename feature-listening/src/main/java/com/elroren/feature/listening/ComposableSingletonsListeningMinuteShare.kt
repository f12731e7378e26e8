/*
 * Keeps the minute share panel's reusable composable content as fixed values in one object. One
 * field draws a search icon, and the other forwards to the retry label lambda declared at file
 * level.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Suppress("ktlint:standard:property-name")
internal object ComposableSingletonsListeningMinuteShare {
    /**
     * Points at the file-level retry lambda, so reading either name gives the same instance.
     */
    @JvmField
    val `lambda-1264045227`: @Composable () -> Unit = ComposableSingletonsListeningMinuteShare1

    /**
     * Draws a search icon sized by the app spacing scale at 20 and tinted with the theme's text3
     * color. The null content description leaves it unannounced by accessibility services.
     */
    @JvmField
    val `lambda-221183559`: @Composable () -> Unit = {
        Icon(
            imageVector = CozeIcons.search,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
            tint = CozeTheme.colorScheme.text3
        )
    }
}

/** The share panel's retry label, the one other shared lambda of the panel. */
internal val ComposableSingletonsListeningMinuteShare1: @Composable () -> Unit = {
    Text(text = "重试")
}
