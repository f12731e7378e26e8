/*
 * Holds one page of folder results (the folder list, a total and a has-more flag) and converts it
 * to and from a BamValue object. Both directions use the same snake_case keys, such as folder_list
 * and has_more.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class SearchGetFolderListData(
    val folderList: List<CommonStructFolderInfo>? = null,
    val total: Double? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "folder_list" to bamValueOrNull(folderList),
        "total" to bamValueOrNull(total),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetFolderListData? {
            if (json == null) return null
            // readList hands each element to readObject, which passes it to
            // CommonStructFolderInfo.fromJson. This nesting matches a JSON array whose items are
            // objects.
            return SearchGetFolderListData(folderList = readList(json.fields.get("folder_list")) { readObject(it) { CommonStructFolderInfo.fromJson(it) } }, total = readDouble(json.fields.get("total")), hasMore = readBoolean(json.fields.get("has_more")))
        }
    }
}
