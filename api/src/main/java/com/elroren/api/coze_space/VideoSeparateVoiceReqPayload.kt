/*
 * A request payload naming a video id with a start time and an end time. The times are held as
 * Kotlin strings but cross the wire through the int64 helpers in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoSeparateVoiceReqPayload(
    val vid: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
) : BamJsonSerializable {
    /**
     * start_time and end_time go through bamInt64NumberOrNull, and fromJson reads them back with
     * readInt64; both sides must change together to keep the wire format the same.
     */
    override fun toJson(): ObjectValue = bamObject(
        "vid" to vid.bamValueOrNull(),
        "start_time" to startTime.bamInt64NumberOrNull(),
        "end_time" to endTime.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): VideoSeparateVoiceReqPayload? {
            if (json == null) {
                return null
            }
            return VideoSeparateVoiceReqPayload(
                    readString(json.fields["vid"]),
                    readInt64(json.fields["start_time"]),
                    readInt64(json.fields["end_time"])
                )
        }
    }
}
