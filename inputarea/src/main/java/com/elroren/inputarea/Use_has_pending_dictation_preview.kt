/*
 * Derives dictation-preview facts from voice input state; the composable collects the voice
 * store's state, recomposes as it changes, and returns the submit tip.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

const val DICTATION_SUBMIT_TIP = "结束听写并发送"

@Composable
fun usePendingDictationPreviewSubmitTip(): String {
    val store = useVoiceInputStore()
    val state by store.state.collectAsState()
    return state.pendingDictationPreviewSubmitTip()
}

fun VoiceInputState.hasPendingDictationPreview(): Boolean =
    !pendingDictationPreview?.text.isNullOrEmpty()

/**
 * The tip is shown only while recording or stopping; every other status yields an empty string.
 */
fun VoiceInputState.pendingDictationPreviewSubmitTip(): String =
    when (dictationStatus) {
        DictationStatus.Recording,
        DictationStatus.Stopping -> DICTATION_SUBMIT_TIP
        else -> ""
    }
