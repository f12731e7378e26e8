/*
 * Carries a service identity and its permission as two optional nested objects, turning them into
 * a BamValue object and back. The keys service_identity and service_permission appear in both
 * toJson and fromJson, so renaming one without the other would lose that field on a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiGetServiceIdentityResponseData(
    val serviceIdentity: OpenapiServiceIdentity? = null,
    val servicePermission: OpenapiServicePermission? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "service_identity" to serviceIdentity.bamValueOrNull(),
            "service_permission" to servicePermission.bamValueOrNull(),
        )
    }

    companion object {

        /**
         * A null object gives null. Otherwise each nested value goes through readObject to its own
         * type's fromJson, so changes to those formats carry through here.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetServiceIdentityResponseData? {
            if (json == null) return null
            return OpenapiGetServiceIdentityResponseData(
                serviceIdentity = json.fields["service_identity"].readObject { OpenapiServiceIdentity.fromJson(it) },
                servicePermission = json.fields["service_permission"].readObject { OpenapiServicePermission.fromJson(it) }
            )
        }
    }
}
