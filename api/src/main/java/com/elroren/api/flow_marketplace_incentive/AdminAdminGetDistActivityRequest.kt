/*
 * Wraps the single dist_code parameter of a distributor-activity lookup and converts it to and
 * from a one-key BamValue object.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminAdminGetDistActivityRequest(val distCode: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("dist_code" to distCode.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistActivityRequest? {
            // A null object gives a null request, which callers must tell apart from a request
            // whose distCode is null.
            if (json == null) return null
            return AdminAdminGetDistActivityRequest(distCode = json.fields["dist_code"].readString())
        }
    }
}
