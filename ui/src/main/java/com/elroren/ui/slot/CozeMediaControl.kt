/*
 * Lists media controls; defaults leaves out Download and Share, so callers must add them.
 */
package com.elroren.ui.slot

enum class CozeMediaControl {
    PlayPause,
    Seek,
    Fullscreen,
    Download,
    Share,
    ;

    companion object {
        val defaults: Set<CozeMediaControl> =
            setOf(PlayPause, Seek, Fullscreen)
    }
}
