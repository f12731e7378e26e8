/*
 * Keeps the name page's continue icon and skip label as composable lambdas in one object, so each
 * is created once and reused as the same instance.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object OnboardingNamePageSingletons {
    /**
     * Unlike the decorative icons on the other pages, this icon has a content description, so
     * accessibility services can announce it.
     */
    val continueIcon: @Composable () -> Unit = {
        Icon(
            imageVector = CozeIcons.arrowRight,
            contentDescription = "继续",
            modifier = Modifier.size(CozeTokens.Spacing.app(30)),
        )
    }

    val skipText: @Composable () -> Unit = {
        Text(
            text = "跳过",
            color = CozeTheme.colorScheme.text3,
            style = onboardingTextStyle(14, 14),
        )
    }
}
