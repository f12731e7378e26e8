/*
 * Wraps SkillIconFallback for the given icons and size into a composable lambda.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal fun skillIconFallbackContent(
    icons: SkillIcons,
    fallbackSize: Dp,
): @Composable () -> Unit =
    {
        SkillIconFallback(icons, fallbackSize)
    }
