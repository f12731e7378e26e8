/*
 * Declares the shared voice plugin id constant.
 */
package com.elroren.inputarea

const val VoicePluginId = "voice"
