/*
 * Maps an admin create-distributor request between a Kotlin data class and a BamValue object. It
 * writes four snake_case keys in toJson and reads the same four keys in fromJson, so a value
 * written by toJson can be parsed back field by field through matching key names.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminAdminCreateDistributorRequest(val distributorId: String? = null, val channelId: String? = null,
        val distributorName: String? = null, val description: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("distributor_id" to distributorId.bamValueOrNull(),
            "channel_id" to channelId.bamValueOrNull(), "distributor_name" to distributorName.bamValueOrNull(),
            "description" to description.bamValueOrNull())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminCreateDistributorRequest? {
            // A null object yields a null request, not an empty one. Otherwise each property is
            // read from its own key, so renaming a key in toJson must be mirrored here.
            if (json == null) return null
            return AdminAdminCreateDistributorRequest(distributorId = json.fields["distributor_id"].readString(),
                    channelId = json.fields["channel_id"].readString(),
                    distributorName = json.fields["distributor_name"].readString(),
                    description = json.fields["description"].readString())
        }
    }
}
