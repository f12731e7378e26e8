/*
 * Models the distributor-activity reply: nested activity info under data, plus code and message.
 * Parsing hands the nested object to AdminDistributionActivityInfo.fromJson through readObject,
 * and toJson writes the same three keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminAdminGetDistActivityResponse(val data: AdminDistributionActivityInfo? = null,
        val code: Double? = null, val message: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(), "message" to message.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistActivityResponse? {
            if (json == null) return null
            // The data field is decoded only through this lambda, so the nested structure's key
            // names belong to AdminDistributionActivityInfo, not to this class.
            return AdminAdminGetDistActivityResponse(data = json.fields["data"].readObject {
                    AdminDistributionActivityInfo.fromJson(it) },
                    code = json.fields["code"].readDouble(), message = json.fields["message"].readString())
        }
    }
}
