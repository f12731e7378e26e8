/*
 * Models a response envelope whose data field holds channel distributor info, plus a numeric code
 * and a message, all optional. toJson writes the keys data, code and message, and fromJson reads
 * them back, handing the nested object to AdminChannelDistributorInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminAdminGetDistributorResponse(
    val data: AdminChannelDistributorInfo? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistributorResponse? {
            // A missing input object gives null, not a response with all fields null.
            json ?: return null
            return AdminAdminGetDistributorResponse(
                readObject(json.fields["data"]) { AdminChannelDistributorInfo.fromJson(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
