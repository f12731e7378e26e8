/*
 * Wraps the reply to a channel-creation call, a numeric code and a message, and maps it to and
 * from the Bam JSON object model.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminAdminCreateDistChannelResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives a null response, and code comes back as a Double, so 0 is held as
        // 0.0.
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminCreateDistChannelResponse? = json?.let {
            AdminAdminCreateDistChannelResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
