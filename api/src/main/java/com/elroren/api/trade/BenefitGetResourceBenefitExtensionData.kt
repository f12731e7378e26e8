/*
 * Carries resource benefit extension data and converts it to and from a BamValue object: meta
 * info, a list of apply records, a has_more flag and a next_page_cursor string. toJson and
 * fromJson use the same four keys, and the nested types are converted by their own fromJson
 * methods.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitGetResourceBenefitExtensionData(
    val metaInfo: BenefitBenefitMetaInfo? = null,
    val applyRecords: List<BenefitExtensionApplyRecord>? = null,
    val hasMore: Boolean? = null,
    val nextPageCursor: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "meta_info" to bamValueOrNull(metaInfo),
        "apply_records" to bamValueOrNull(applyRecords),
        "has_more" to bamValueOrNull(hasMore),
        "next_page_cursor" to bamValueOrNull(nextPageCursor)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitGetResourceBenefitExtensionData? {
            // Returns null only for a null object. meta_info is unwrapped with readObject before
            // BenefitBenefitMetaInfo.fromJson, and each apply_records element is unwrapped the
            // same way before BenefitExtensionApplyRecord.fromJson. has_more is read as a Boolean
            // and next_page_cursor as a String.
            if (json == null) return null
            return BenefitGetResourceBenefitExtensionData(
            metaInfo = json.fields["meta_info"].readObject { BenefitBenefitMetaInfo.fromJson(it) },
            applyRecords = json.fields["apply_records"].readList { x -> x.readObject { BenefitExtensionApplyRecord.fromJson(it) } },
            hasMore = json.fields["has_more"].readBoolean(),
            nextPageCursor = json.fields["next_page_cursor"].readString()
            )
        }
    }
}
