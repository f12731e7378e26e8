/*
 * Holds the request for looking up a resource's benefit extension, filtered by benefit type,
 * resource id and entity type, with a page size and cursor for paging. toJson writes each property
 * under a snake_case key, and the companion fromJson reads the same keys back, so the two key
 * lists must stay matched for a value to survive a round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitAdminGetResourceBenefitExtensionReq(
    val benefitType: CommonBenefitType? = null,
    val resourceId: String? = null,
    val pageSize: Double? = null,
    val cursor: String? = null,
    val entityType: CommonBenefitEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "benefit_type" to bamValueOrNull(benefitType),
            "resource_id" to bamValueOrNull(resourceId),
            "page_size" to bamValueOrNull(pageSize),
            "cursor" to bamValueOrNull(cursor),
            "entity_type" to bamValueOrNull(entityType),
        )
    }
    companion object {
        /**
         * A null object yields a null request, not one with every property unset; the two enum
         * fields pass their raw field values to their own fromJson to decode.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitAdminGetResourceBenefitExtensionReq? {
            if (json == null) return null
            return BenefitAdminGetResourceBenefitExtensionReq(
                benefitType = CommonBenefitType.fromJson(json.fields["benefit_type"]),
                resourceId = readString(json.fields["resource_id"]),
                pageSize = readDouble(json.fields["page_size"]),
                cursor = readString(json.fields["cursor"]),
                entityType = CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
            )
        }
    }
}
