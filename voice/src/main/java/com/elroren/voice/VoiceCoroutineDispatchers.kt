package com.elroren.voice

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Background dispatcher for voice-domain work that is neither IO-bound nor
 * UI-bound.
 */
val VoiceBackgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
