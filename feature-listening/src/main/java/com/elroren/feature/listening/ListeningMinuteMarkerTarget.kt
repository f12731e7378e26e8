/*
 * Pairs a marked row's id with its index in the transcript row list.
 */
package com.elroren.feature.listening

internal data class ListeningMinuteMarkerTarget(
    val rowId: String,
    val transcriptIndex: Int,
)
