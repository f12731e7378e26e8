/*
 * Gathers the voiceprint flow landing screen's fixed content. It holds a full-size profile-layout
 * loading skeleton, the start-listening button label and a slot that hands a modifier to the
 * onboarding preview.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout

@Suppress("ktlint:standard:property-name")
internal object ComposableSingletonsListeningVoiceprintFlowLanding {
    @JvmField
    val `lambda-1691694351`: @Composable () -> Unit = {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.Profile,
            modifier = Modifier.fillMaxSize(),
            description = "声纹信息加载中"
        )
    }

    @JvmField
    val `lambda-2128420707`: @Composable () -> Unit = {
        CozeButtonText("开始旁听")
    }

    /**
     * Unlike the other two fields, this lambda takes the caller's Modifier and passes it straight
     * through, so the caller decides the preview's size and placement.
     */
    @JvmField
    val `lambda-1129582094`: @Composable (Modifier) -> Unit = { modifier: Modifier ->
        ListeningOnboardingPreview(modifier)
    }
}
