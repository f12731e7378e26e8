/*
 * Carries a distributor update: the channel it belongs to, its id, name, description and status.
 * It converts to and from a JSON object, and toJson and fromJson use the same snake_case keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminAdminUpdateDistributorRequest(val channelId: String? = null, val distributorId: String? = null, val distributorName: String? = null, val description: String? = null, val status: IncentiveCommonDistributorStatus? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("channel_id" to bamValueOrNull(channelId), "distributor_id" to bamValueOrNull(distributorId), "distributor_name" to bamValueOrNull(distributorName), "description" to bamValueOrNull(description), "status" to bamValueOrNull(status))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminUpdateDistributorRequest? =
            if (json == null) null else {
        // The four string fields are read by position, so these lines must stay in the
        // constructor's order or values land in the wrong field without any error.
        AdminAdminUpdateDistributorRequest(
        readString(json.fields["channel_id"]),
        readString(json.fields["distributor_id"]),
        readString(json.fields["distributor_name"]),
        readString(json.fields["description"]),
        IncentiveCommonDistributorStatus.fromJson(json.fields["status"])
        )
        }
    }
}
