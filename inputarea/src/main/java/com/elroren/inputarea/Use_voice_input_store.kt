/*
 * Reads the voice input store from the surrounding chat input context.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun useVoiceInputStore(): VoiceInputStore = useChatInputContext().store.voiceInputStore
