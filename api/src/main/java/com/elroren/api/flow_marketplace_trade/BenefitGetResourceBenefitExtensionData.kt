/*
 * Carries benefit extension apply records together with their meta info and paging fields, and
 * converts them to and from a BAM object. fromJson hands meta_info and each apply_records element
 * to the fromJson of their own types. It reads has_more as a plain boolean and next_page_cursor as
 * a plain string.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Any property may be null, including hasMore, so a caller must handle a missing value separately
 * from false.
 */
data class BenefitGetResourceBenefitExtensionData(
    val metaInfo: BenefitBenefitMetaInfo? = null,
    val applyRecords: List<BenefitExtensionApplyRecord>? = null,
    val hasMore: Boolean? = null,
    val nextPageCursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meta_info" to metaInfo.bamValueOrNull(),
        "apply_records" to applyRecords.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "next_page_cursor" to nextPageCursor.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitGetResourceBenefitExtensionData? {
            // A null input returns null.
            val value = json ?: return null
            return BenefitGetResourceBenefitExtensionData(
                metaInfo = readObject(value.fields["meta_info"]) { item -> BenefitBenefitMetaInfo.fromJson(item) },
                applyRecords = readList(value.fields["apply_records"]) { readObject(it) { item -> BenefitExtensionApplyRecord.fromJson(item) } },
                hasMore = readBoolean(value.fields["has_more"]),
                nextPageCursor = readString(value.fields["next_page_cursor"])
            )
        }
    }
}
