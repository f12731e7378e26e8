/*
 * Maps the numeric post_status codes 1 through 6 onto named stages, matching by wire text so any
 * BamValue that carries the same code resolves to its stage.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ListenMeetingPostStatus(override val wireValue: BamValue) : BamWireEnum {
    PendingStart(BamValue.NumberValue(1.0)),
    PendingAudioUpload(BamValue.NumberValue(2.0)),
    PendingTranscript(BamValue.NumberValue(3.0)),
    PendingSummary(BamValue.NumberValue(4.0)),
    Done(BamValue.NumberValue(5.0)),
    Failed(BamValue.NumberValue(6.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ListenMeetingPostStatus? {
            // Returns null when no entry's wire text matches, as with an unrecognised code.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
