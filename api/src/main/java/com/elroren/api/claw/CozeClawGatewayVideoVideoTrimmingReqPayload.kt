/*
 * Carries a video URL and start and end times for a trim request, converted to and from a BAM JSON
 * object. The times are strings in Kotlin but go on the wire as 64-bit integers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoVideoTrimmingReqPayload(
    val url: String? = null,

    val startTime: String? = null,

    val endTime: String? = null
) : BamJsonSerializable {
    /**
     * start_time and end_time use the int64 writer, so their strings should hold whole numbers.
     */
    override fun toJson() = bamObject(
        "url" to url.bamValueOrNull(),
        "start_time" to startTime.bamInt64NumberOrNull(),
        "end_time" to endTime.bamInt64NumberOrNull(),
    )

    companion object {
        // Returns null only for a null json. Otherwise each field goes through its reader, which
        // pairs with the writer used for it in toJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoTrimmingReqPayload? = json?.let {
            CozeClawGatewayVideoVideoTrimmingReqPayload(
                url = it.fields["url"].readString(),
                startTime = it.fields["start_time"].readInt64(),
                endTime = it.fields["end_time"].readInt64(),
            )
        }
    }
}
