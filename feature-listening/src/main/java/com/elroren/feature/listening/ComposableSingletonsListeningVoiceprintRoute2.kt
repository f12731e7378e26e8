/*
 * Draws the voiceprint profile avatar from the module's generated resources. It is typed with a
 * BoxScope receiver, so it can only be invoked as content of a Box.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import torletor.features_listening.generated.resources.Res
import torletor.features_listening.generated.resources.listening_voiceprint_profile_avatar
import org.jetbrains.compose.resources.painterResource

/**
 * fillMaxSize with ContentScale.Crop covers the whole box and crops overflow while keeping the
 * image's aspect ratio. The null description leaves the image unannounced by accessibility
 * services.
 */
internal val ComposableSingletonsListeningVoiceprintRoute2: @Composable BoxScope.() -> Unit = {
    val painter = painterResource(
        resource = Res.drawable.listening_voiceprint_profile_avatar
    )
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
