/*
 * Holds voice-input settings as an immutable data class with defaults, so callers override only
 * the fields they need, through named arguments or copy.
 */
package com.elroren.voice

data class VoiceInputProviderConfig(
  val longPressDelay: Long = 120,
  val initialWaitMs: Long = 800L,
  val maxWaitMs: Long = 10000L,
  val stopRecognitionDelayMs: Long = 0L,
  val cancelledTimeoutMs: Long = 3000L,
  val waveActiveTimeoutMs: Long? = null,
  val waveActiveThreshold: Double? = null,
  val traceOverlayEnabled: Boolean = false,
  val hotwordsOverlayEnabled: Boolean = false,
)
