/*
 * Provides the returning-user page's start button label and full-size illustration as composable
 * lambdas held in one object, so each is created once and reused.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.CozeButtonText
import torletor.features_onboarding.generated.resources.Res
import torletor.features_onboarding.generated.resources.onboarding_old_user_illustration
import org.jetbrains.compose.resources.painterResource

internal object OnboardingOldUserPageSingletons {
    val startExperienceButton: @Composable () -> Unit = {
        CozeButtonText(text = "开始体验")
    }

    /**
     * Its BoxScope receiver means it must run inside Box content, where fillMaxSize stretches the
     * image to the Box's bounds and the null description marks it as decorative.
     */
    val illustration: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(Res.drawable.onboarding_old_user_illustration),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
