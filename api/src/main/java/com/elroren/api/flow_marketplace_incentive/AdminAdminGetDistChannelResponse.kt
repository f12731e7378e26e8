/*
 * Models a response envelope whose data field holds distribution channel info, alongside a numeric
 * code and a message. toJson and fromJson use the same three keys, so a value written by one can
 * be read by the other, and the nested object is built by AdminDistributionChannelInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminAdminGetDistChannelResponse(
    val data: AdminDistributionChannelInfo? = null,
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
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistChannelResponse? {
            json ?: return null
            // Arguments are positional, so their order must follow the constructor: data, code,
            // message.
            return AdminAdminGetDistChannelResponse(
                readObject(json.fields["data"]) { AdminDistributionChannelInfo.fromJson(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
