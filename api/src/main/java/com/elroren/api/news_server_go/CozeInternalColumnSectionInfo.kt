/*
 * Models one dated section of a column, with an introduction, its content blocks and its labels,
 * and converts it to and from a BamValue object. fromJson builds the nested
 * CozeInternalColumnSectionIntro, CozeInternalColumnBlockInfo and CozeBaseLabelItem values through
 * their own fromJson methods, so one call on the section parses the whole tree below it. toJson
 * hands the same nested values to bamValueOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeInternalColumnSectionInfo(
    val sectionId: String? = null,
    val effectiveDate: String? = null,
    val introduction: CozeInternalColumnSectionIntro? = null,
    val blockList: List<CozeInternalColumnBlockInfo>? = null,
    val labels: List<CozeBaseLabelItem>? = null
) : BamJsonSerializable {
    /**
     * effective_date is the only key written with bamInt64NumberOrNull, so the String held in
     * effectiveDate goes out through the Int64 helper while the other fields use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "section_id" to bamValueOrNull(sectionId),
        "effective_date" to bamInt64NumberOrNull(effectiveDate),
        "introduction" to bamValueOrNull(introduction),
        "block_list" to bamValueOrNull(blockList),
        "labels" to bamValueOrNull(labels)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeInternalColumnSectionInfo? {
            if (json == null) return null
            // readInt64 pairs with the Int64 writer in toJson, so changing one without the other
            // breaks the round trip of effective_date. Blocks and labels are parsed item by item
            // through readObject.
            return CozeInternalColumnSectionInfo(
                sectionId = readString(json.fields["section_id"]),
                effectiveDate = readInt64(json.fields["effective_date"]),
                introduction = readObject(json.fields["introduction"]) { CozeInternalColumnSectionIntro.fromJson(it) },
                blockList = readList(json.fields["block_list"]) { item ->
                    readObject(item) { CozeInternalColumnBlockInfo.fromJson(it) }
                },
                labels = readList(json.fields["labels"]) { item ->
                    readObject(item) { CozeBaseLabelItem.fromJson(it) }
                }
            )
        }
    }
}
