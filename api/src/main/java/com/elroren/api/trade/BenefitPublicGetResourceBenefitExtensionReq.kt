/*
 * Holds the inputs of a request about benefit extensions on a resource and maps them to and from
 * the Bam JSON object model. The inputs are a page size and cursor, benefit and entity types,
 * applicant account ids, an applied-at window and a status. Every field is optional and defaults
 * to null. toJson writes each field under a snake_case key and fromJson reads the same keys back,
 * so the two lists must stay aligned.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitPublicGetResourceBenefitExtensionReq(
    val benefitType: CommonBenefitType? = null,
    val resourceId: String? = null,
    val pageSize: Double? = null,
    val cursor: String? = null,
    val entityType: CommonBenefitEntityType? = null,
    val applicantAccountIds: List<String>? = null,
    val appliedAtStart: String? = null,
    val appliedAtEnd: String? = null,
    val status: CommonBenefitExtensionApplyStatus? = null
) : BamJsonSerializable {
    /**
     * Enums and plain values go through bamValueOrNull. The account id list and both applied_at
     * bounds are String-typed but are handed to the Int64 helpers instead, and those helpers
     * decide how they appear on the wire.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to bamValueOrNull(
            value = benefitType
        ),
        "resource_id" to bamValueOrNull(
            value = resourceId
        ),
        "page_size" to bamValueOrNull(
            value = pageSize
        ),
        "cursor" to bamValueOrNull(
            value = cursor
        ),
        "entity_type" to bamValueOrNull(
            value = entityType
        ),
        "applicant_account_ids" to bamInt64ListOrNull(
            value = applicantAccountIds
        ),
        "applied_at_start" to bamInt64NumberOrNull(
            value = appliedAtStart
        ),
        "applied_at_end" to bamInt64NumberOrNull(
            value = appliedAtEnd
        ),
        "status" to bamValueOrNull(
            value = status
        )
    )

    companion object {
        // A null argument yields null. Each enum is decoded from its raw field by that enum's own
        // fromJson, and the Int64 fields come back through readInt64. For the account ids,
        // readList applies readInt64 to each element. Changing the type of any of these fields
        // means changing both this path and toJson together.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetResourceBenefitExtensionReq? {
            val value = json ?: return null
            return BenefitPublicGetResourceBenefitExtensionReq(
                benefitType = CommonBenefitType.fromJson(
                    value = value.fields.get(
                        key = "benefit_type"
                    )
                ),
                resourceId = readString(value = value.fields.get(key = "resource_id")),
                pageSize = readDouble(value = value.fields.get(key = "page_size")),
                cursor = readString(value = value.fields.get(key = "cursor")),
                entityType = CommonBenefitEntityType.fromJson(
                    value = value.fields.get(
                        key = "entity_type"
                    )
                ),
                applicantAccountIds = readList(
                    value = value.fields.get(
                        key = "applicant_account_ids"
                    )
                ) { readInt64(value = it) },
                appliedAtStart = readInt64(
                    value = value.fields.get(
                        key = "applied_at_start"
                    )
                ),
                appliedAtEnd = readInt64(
                    value = value.fields.get(
                        key = "applied_at_end"
                    )
                ),
                status = CommonBenefitExtensionApplyStatus.fromJson(
                    value = value.fields.get(
                        key = "status"
                    )
                )
            )
        }
    }
}
