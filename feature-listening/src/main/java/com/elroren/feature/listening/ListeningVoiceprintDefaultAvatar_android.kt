/*
 * Gives Compose a remembered suspend loader that reads the bundled avatar bytes from Android
 * resources and wraps them as the default avatar.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.elroren.domain.listening.ListeningVoiceprintAvatar

@Composable
internal fun rememberListeningVoiceprintDefaultAvatarLoader(): suspend () -> ListeningVoiceprintAvatar {
    val resources = LocalContext.current.resources

    // Keyed on resources, so recompositions reuse one lambda until the resources object changes.
    return remember(resources) {
        suspend {
            val content = resources.openRawResource(R.drawable.listening_voiceprint_profile_avatar).use { input ->
                input.readBytes()
            }
            createListeningVoiceprintDefaultAvatar(content)
        }
    }
}
