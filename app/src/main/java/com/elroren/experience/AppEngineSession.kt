package com.elroren.experience

/**
 * Holds the experience resolution selected for the current process.
 */
internal object AppEngineSession {
    @Volatile
    private var selected: ExperienceResolution? = null

    @Volatile
    private var resolutionReported = false

    fun current(): ExperienceResolution? = selected

    /**
     * The first selection wins; later calls return it until resetForManualOverride clears it.
     */
    fun select(resolution: ExperienceResolution): ExperienceResolution =
        selected ?: synchronized(this) { selected ?: resolution.also { selected = it } }

    /**
     * Returns true only once until the next reset, so the resolution is reported once.
     */
    fun markResolutionReported(): Boolean = synchronized(this) {
        if (resolutionReported) {
            false
        } else {
            resolutionReported = true
            true
        }
    }

    /**
     * Clears the selected resolution and the reported flag for a manual override.
     */
    internal fun resetForManualOverride() {
        synchronized(this) {
            selected = null
            resolutionReported = false
        }
    }
}
