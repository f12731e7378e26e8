/*
 * Holds the three identifiers sent to validate a distribution activity and converts them to and
 * from a BamValue object. toJson and fromJson share the keys dist_code, dist_channel and
 * distributor_id, so those keys must stay in step.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class IncentivePublicValidateDistActivityRequest(
    val distCode: String? = null,
    val distChannel: String? = null,
    val distributorId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dist_code" to bamValueOrNull(distCode),
        "dist_channel" to bamValueOrNull(distChannel),
        "distributor_id" to bamValueOrNull(distributorId)
    )

    companion object {
        // A null object gives null. Each of the three values is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): IncentivePublicValidateDistActivityRequest? {
            if (json == null) return null
            return IncentivePublicValidateDistActivityRequest(
                distCode = readString(json.fields["dist_code"]),
                distChannel = readString(json.fields["dist_channel"]),
                distributorId = readString(json.fields["distributor_id"]),
            )
        }
    }
}
