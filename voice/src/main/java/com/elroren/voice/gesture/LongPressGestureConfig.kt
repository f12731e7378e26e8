/*
 * Bundles a long-press gesture's delay, disabled flag and callbacks for starting, moving over
 * zones and releasing.
 */
package com.elroren.voice.gesture

import com.elroren.voice.HoveredZone
import com.elroren.voice.store.VoiceSplitZone

/**
 * Only disabled, canStart and splitZoneRef have defaults (false, null, null).
 */
data class LongPressGestureConfig(
    val longPressDelay: Long,
    val disabled: Boolean = false,
    val onLongPress: () -> Unit,
    val canStart: ((gesture: VoiceGestureDetail) -> Boolean)? = null,
    val onMove: (zone: HoveredZone) -> Unit,
    val onRelease: (zone: HoveredZone) -> Unit,
    val splitZoneRef: (() -> VoiceSplitZone?)? = null
)
