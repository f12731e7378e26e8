/*
 * Builds the voice-input plugin for the content-preference screen. It makes an Android voice
 * plugin factory from the error, token and hot-word callbacks, then calls it with a fixed position
 * provider. The result is nullable and is handed straight to the caller.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.inputarea.VoiceInputAreaPlugin
import com.elroren.inputarea.rememberAndroidVoiceInputAreaPluginFactory

@Composable
fun rememberContentPreferenceVoiceInputPlugin(
    onShowError: (String) -> Unit,
    asrTokenProvider: suspend () -> String,
    asrHotWordsProvider: suspend () -> List<String>,
): VoiceInputAreaPlugin? {
    val factory = rememberAndroidVoiceInputAreaPluginFactory(
        onShowError = onShowError,
        asrTokenProvider = asrTokenProvider,
        asrHotWordsProvider = asrHotWordsProvider,
    )
    // Supplies the voice position reported for this entry point
    val positionProvider: () -> String = remember { { CONTENT_PREFERENCE_VOICE_POSITION } }
    // The provider comes from remember, so the same lambda instance is passed on every
    // recomposition.
    return factory(positionProvider)
}

private const val CONTENT_PREFERENCE_VOICE_POSITION = "lead_popup_content_prefer_setting"
