/*
 * Converts the url, start_time and end_time fields of this request payload to and from a BamValue
 * object, using the same keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoSeparateVoiceReqPayload(
    val url: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
) : BamJsonSerializable {
    /**
     * startTime and endTime are String properties but go through the Int64 helpers in both toJson
     * and fromJson, so a change to how they are handled must be made on both sides together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to url.bamValueOrNull(),
        "start_time" to startTime.bamInt64NumberOrNull(),
        "end_time" to endTime.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoSeparateVoiceReqPayload? {
            if (json == null) return null
            return CozeClawGatewayVideoSeparateVoiceReqPayload(
                url = json.fields["url"].readString(),
                startTime = json.fields["start_time"].readInt64(),
                endTime = json.fields["end_time"].readInt64(),
            )
        }
    }
}
