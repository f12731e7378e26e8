package com.elroren.feature.chat

/**
 * One audio player's place in ChatA2uiAudioPlaybackOwner. The owner compares handles by identity,
 * so two players with the same key still count as different playbacks.
 */
class ChatA2uiAudioPlaybackHandle(val key: String)
