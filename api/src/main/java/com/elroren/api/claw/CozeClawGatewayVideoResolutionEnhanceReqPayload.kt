/*
 * Carries the input for a resolution-enhance call: a source url, a target resolution, and a start
 * and end time, converted to and from a BamValue object. The two times use the int64 encoder and
 * reader, while url and resolution stay plain strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoResolutionEnhanceReqPayload(
    val url: String? = null,
    val resolution: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "resolution" to bamValueOrNull(resolution),
        "start_time" to bamInt64NumberOrNull(startTime),
        "end_time" to bamInt64NumberOrNull(endTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoResolutionEnhanceReqPayload? =
            if (json == null) null else CozeClawGatewayVideoResolutionEnhanceReqPayload(
                url = json.fields["url"].readString(),
                resolution = json.fields["resolution"].readString(),
                startTime = json.fields["start_time"].readInt64(),
                endTime = json.fields["end_time"].readInt64(),
            )

    }
}
