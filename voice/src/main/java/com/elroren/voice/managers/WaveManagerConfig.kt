package com.elroren.voice.managers

/**
 * Configuration for WaveManager.
 *
 * @property activeTimeout Timeout in ms; state reverts to inactive after this period.
 * @property threshold Minimum volume that switches the state to active.
 */
data class WaveManagerConfig(
    val activeTimeout: Long? = null,
    val threshold: Double? = null
)
