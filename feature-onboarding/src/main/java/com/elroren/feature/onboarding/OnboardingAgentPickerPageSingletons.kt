/*
 * Holds the agent-picker page's fixed button labels and icons as composable lambdas in one object,
 * so each is built once and callers pass the same instance on every recomposition.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object OnboardingAgentPickerPageSingletons {
    val reloadButton: @Composable () -> Unit = {
        CozeButtonText(text = "重新加载")
    }

    val skipButton: @Composable () -> Unit = {
        CozeButtonText(text = "暂时跳过")
    }

    /**
     * It has a BoxScope receiver, so it can only be passed where Box content is expected, and its
     * null content description leaves the icon out of accessibility.
     */
    val botIcon: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = CozeIcons.bot,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
            tint = CozeTheme.colorScheme.text3,
        )
    }

    val startExperienceButton: @Composable () -> Unit = {
        CozeButtonText(text = "开始体验")
    }

    /**
     * It is sized with the same token call as the bot icon, so the two icons match.
     */
    val creditDiamondIcon: @Composable () -> Unit = {
        CozeCreditDiamondIcon(
            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
        )
    }
}
