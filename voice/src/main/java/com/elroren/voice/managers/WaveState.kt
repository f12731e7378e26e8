package com.elroren.voice.managers

/**
 * Wave state for audio visualization.
 */
enum class WaveState {
    /** State is active when a volume at or above the threshold is detected. */
    active,

    /** State is inactive while recording without detected voice. */
    inactive,

    /** State is idle when the microphone is not recording. */
    idle
}
