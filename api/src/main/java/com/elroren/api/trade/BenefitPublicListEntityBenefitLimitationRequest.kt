/*
 * Holds the optional filters and paging inputs of a request that lists benefit limitations for an
 * entity, and converts it to and from a BamValue object. fromJson reads each snake_case key into
 * its property. Enum-typed fields go to their own fromJson, and scalar fields go to readString or
 * readDouble. toJson writes the same seven keys back through bamValueOrNull. Every property
 * defaults to null, so a caller sets only the filters it needs.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitPublicListEntityBenefitLimitationRequest(
    val entityType: CommonBenefitEntityType? = null,
    val entityId: String? = null,
    val benefitType: CommonBenefitType? = null,
    val status: CommonEntityBenefitStatus? = null,
    val pageToken: String? = null,
    val pageSize: Double? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {

    companion object {

        /**
         * Returns null only when the whole object is null; a key absent from fields is passed on
         * as the map lookup's null.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicListEntityBenefitLimitationRequest? {
            if (json == null) return null
            return BenefitPublicListEntityBenefitLimitationRequest(
            entityType = CommonBenefitEntityType.fromJson(
                json.fields["entity_type"]), 
            entityId = readString(json.fields["entity_id"]), 
            benefitType = CommonBenefitType.fromJson(
                json.fields["benefit_type"]), 
            status = CommonEntityBenefitStatus.fromJson(json.fields["status"]), 
            pageToken = readString(json.fields["page_token"]), 
            pageSize = readDouble(json.fields["page_size"]), 
            enterpriseId = readString(json.fields["enterprise_id"]))
        }
    }

    /**
     * Uses the same key names that fromJson reads, so a request serialized here parses back field
     * for field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "entity_type" to bamValueOrNull(entityType), 
            "entity_id" to bamValueOrNull(entityId), 
            "benefit_type" to bamValueOrNull(benefitType), 
            "status" to bamValueOrNull(status), 
            "page_token" to bamValueOrNull(pageToken), 
            "page_size" to bamValueOrNull(pageSize), 
            "enterprise_id" to bamValueOrNull(enterpriseId))}
