/*
 * Maps a pending skill record to and from a BamValue object whose keys are the PascalCase names
 * used by both toJson and fromJson. Every property is nullable with a null default, so an item can
 * be built from any subset of keys. Both methods list the same ten keys, so a value written by
 * toJson is read back by fromJson under matching names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * skillID and draftID are held as String, yet both go through the Int64 helpers rather than the
 * plain string ones.
 */
data class ProductPendingSkillItem(
    val skillID: String? = null,
    val draftID: String? = null,
    val skillZipURL: String? = null,
    val skillZipURI: String? = null,
    val caseTaskURLs: List<String>? = null,
    val draftCreatedAt: String? = null,
    val taskID: String? = null,
    val status: String? = null,
    val result: String? = null,
    val extra: String? = null
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull except the two IDs, which use
     * bamInt64NumberOrNull; a change here needs the matching reader changed in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SkillID" to bamInt64NumberOrNull(skillID),
        "DraftID" to bamInt64NumberOrNull(draftID),
        "SkillZipURL" to bamValueOrNull(skillZipURL),
        "SkillZipURI" to bamValueOrNull(skillZipURI),
        "CaseTaskURLs" to bamValueOrNull(caseTaskURLs),
        "DraftCreatedAt" to bamValueOrNull(draftCreatedAt),
        "TaskID" to bamValueOrNull(taskID),
        "Status" to bamValueOrNull(status),
        "Result" to bamValueOrNull(result),
        "Extra" to bamValueOrNull(extra)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductPendingSkillItem? {
            // A null object yields a null item, not one with every field null.
            if (json == null) return null
            // Each CaseTaskURLs element is read by readString through readList, and the two IDs
            // use readInt64 to pair with the writer above.
            return ProductPendingSkillItem(
                skillID = readInt64(json.fields["SkillID"]),
                draftID = readInt64(json.fields["DraftID"]),
                skillZipURL = readString(json.fields["SkillZipURL"]),
                skillZipURI = readString(json.fields["SkillZipURI"]),
                caseTaskURLs = readList(json.fields["CaseTaskURLs"]) { readString(it) },
                draftCreatedAt = readString(json.fields["DraftCreatedAt"]),
                taskID = readString(json.fields["TaskID"]),
                status = readString(json.fields["Status"]),
                result = readString(json.fields["Result"]),
                extra = readString(json.fields["Extra"])
            )
        }
    }
}
