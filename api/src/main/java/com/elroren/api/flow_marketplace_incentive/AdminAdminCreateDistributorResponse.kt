/*
 * Carries the create-distributor reply as a numeric code and a text message, written to and read
 * from the keys code and message.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminAdminCreateDistributorResponse(val code: Double? = null, val message: String? = null) :
        BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminCreateDistributorResponse? {
            // A null object yields null rather than an empty response. Each field is read
            // independently, so one can be null while the other is set.
            if (json == null) return null
            return AdminAdminCreateDistributorResponse(code = json.fields["code"].readDouble(),
                    message = json.fields["message"].readString())
        }
    }
}
