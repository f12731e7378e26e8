/*
 * Provides two shared composable lambdas for the asset creation modals, both tinted with the
 * theme's text3 colour. One is a small "i" text glyph in the xs12 style. The other is a
 * placeholder that fills its Box parent and centres a broken-image icon.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Suppress("ktlint:standard:property-naming")
// Named with a trailing 1: the Compose compiler generates its own class under the plain name.
object `ComposableSingletons$Asset_create_modalsKt1` {
    /**
     * The glyph is plain letter text rather than a vector icon, so its size follows the xs12
     * typography token instead of a fixed size.
     */
    internal val infoGlyph: @Composable () -> Unit =
        {
            Text(
                text = "i",
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.xs12,
            )
        }

    /**
     * The BoxScope receiver lets this lambda fill a Box content slot. fillMaxSize makes the column
     * cover the whole box, and Center with CenterHorizontally puts the icon in the middle.
     */
    internal val brokenImagePlaceholder: @Composable BoxScope.() -> Unit =
        {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(CozeTokens.Spacing.app(12)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon size of 33 and the padding of 12 go through Spacing.app rather than
                // being given in dp. The null description keeps the icon from being announced.
                Icon(
                    imageVector = CozeIcons.imageBroken,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.app(33)),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
        }
}
