/*
 * Holds a text segment with its start and end times and converts it to and from a BamValue object
 * under the snake_case keys text, start_time and end_time, so toJson output can be read back by
 * fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VoiceVoiceTimeInfo(
    /**
     * 文本
     */
    val text: String? = null,
    /**
     * 开始时间
     */
    val startTime: Double? = null,
    /**
     * 结束时间
     */
    val endTime: Double? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to text.bamValueOrNull(),
        "start_time" to startTime.bamValueOrNull(),
        "end_time" to endTime.bamValueOrNull(),
    )

    companion object {

        // A null object gives null rather than an empty instance; otherwise each field is read
        // from its own key independently, so one absent key does not stop the others being read.
        fun fromJson(json: BamValue.ObjectValue?): VoiceVoiceTimeInfo? {
            if (json == null) return null
            return VoiceVoiceTimeInfo(
                text = readString(json.fields["text"]),
                startTime = readDouble(json.fields["start_time"]),
                endTime = readDouble(json.fields["end_time"]),
            )
        }
    }
}
