/*
 * Carries the code and message returned by a topic-density run and converts them to and from a BAM
 * object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SystemRunTopicDensityResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * It uses capitalized "Code" and "Message" keys, matching the removal and republish replies
     * rather than the timeline reply. fromJson reads back the same keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemRunTopicDensityResponse? {
            if (json == null) return null
            return SystemRunTopicDensityResponse(
                code = readDouble(json.fields["Code"]),
                message = readString(json.fields["Message"])
            )
        }
    }
}
