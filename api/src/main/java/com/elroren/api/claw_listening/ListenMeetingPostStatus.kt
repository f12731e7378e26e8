/*
 * Names the post-processing stages of a meeting, each tied to a numeric wire value from 1.0 to
 * 6.0; fromJson maps an incoming value back by comparing wire text.
 */
package com.elroren.api.claw_listening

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
            // Picks the first entry whose wire text equals the value's, so text equal to that of
            // NumberValue(3.0) yields PendingTranscript; text matching no entry yields null.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
