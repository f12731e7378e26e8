/*
 * Converts a slice-listing query of seven optional fields, covering document, keyword, paging and
 * sorting, to and from a BamValue object with snake_case keys; toJson and fromJson use the same
 * key set, so they round-trip each other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SliceGetSliceListReq(
    val docId: String? = null,
    val sequence: Double? = null,
    val keyWord: String? = null,
    val pageNo: Double? = null,
    val pageSize: Double? = null,
    val sortField: String? = null,
    val isAsc: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Numeric fields such as page_no and page_size are held as Double, so a page number of 2 is
     * stored as 2.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doc_id" to bamValueOrNull(docId),
        "sequence" to bamValueOrNull(sequence),
        "key_word" to bamValueOrNull(keyWord),
        "page_no" to bamValueOrNull(pageNo),
        "page_size" to bamValueOrNull(pageSize),
        "sort_field" to bamValueOrNull(sortField),
        "is_asc" to bamValueOrNull(isAsc),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SliceGetSliceListReq? {
            if (json == null) return null
            // The arguments are positional, so this order must track the constructor; swapping
            // docId and keyWord, which are both strings, would still compile.
            return SliceGetSliceListReq(
                readString(json.fields["doc_id"]),
                readDouble(json.fields["sequence"]),
                readString(json.fields["key_word"]),
                readDouble(json.fields["page_no"]),
                readDouble(json.fields["page_size"]),
                readString(json.fields["sort_field"]),
                readBoolean(json.fields["is_asc"]),
            )
        }
    }
}
