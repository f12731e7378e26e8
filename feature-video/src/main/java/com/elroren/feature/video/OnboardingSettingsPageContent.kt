/*
 * Lays out the onboarding settings body as three blocks in the caller's ColumnScope: a circular
 * avatar, then a name card, then a description card. Because invoke is a ColumnScope extension, it
 * adds these blocks to the parent column instead of making its own. Callers must therefore invoke
 * it with the object in scope, as OnboardingSettingsPage does. The two cards share one shape and
 * one shadowed modifier, so they look the same.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.theme.CozeTokens

internal object OnboardingSettingsPageContent {

    @Composable
    operator fun ColumnScope.invoke() {
        val spacing = CozeTokens.Spacing
        // This inner column only centres the avatar horizontally. The cards after it sit directly
        // in the outer scope and use that scope's alignment and spacing.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An 80dp circle on the subtle background. OnboardingAvatar fills it with fillMaxSize,
            // so its 40dp icon sits at the centre.
            Surface(
                modifier = Modifier.size(80.dp),
                shape = CircleShape,
                color = settingsSubtleBackground,
            ) { OnboardingAvatar() }
        }

        val cardShape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
        // The shadow uses the same rounded shape as the Surface, so it follows the card's corners.
        // Both cards reuse this modifier.
        val cardModifier = Modifier
            .fillMaxWidth()
            .cozeDropShadow(cardShape, CozeDropShadows.shadowSm)

        Surface(
            modifier = cardModifier,
            shape = cardShape,
            color = SettingsCardBackground,
        ) { OnboardingNameItem() }

        Surface(
            modifier = cardModifier,
            shape = cardShape,
            color = SettingsCardBackground,
        ) { OnboardingDescription() }
    }
}

/** The video agent's mark, centred in the avatar circle that holds it. */
@Composable
private fun OnboardingAvatar() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // contentDescription is null, so accessibility services treat the mark as decorative.
        Icon(
            imageVector = CozeIcons.bot,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = SettingsPrimaryText,
        )
    }
}
