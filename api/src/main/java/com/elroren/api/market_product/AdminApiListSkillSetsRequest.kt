/*
 * Models a skill-set listing request with no fields, so it serializes to an empty object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AdminApiListSkillSetsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListSkillSetsRequest? {
            // Any non-null object, whatever its keys, yields a fresh request.
            if (json == null) return null
            return AdminApiListSkillSetsRequest()
        }
    }
}
