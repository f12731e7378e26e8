/*
 * Describes a folder search query and converts it to and from a BamValue object. It carries space,
 * folder type, name, scope, parent folder, sort and paging fields. toJson and fromJson use the
 * same snake_case key for each property. Typed fields are delegated to the fromJson of their own
 * types, while strings, booleans and numbers go through readString, readBoolean and readDouble.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SearchGetFolderListRequest(
    val spaceId: String? = null,
    val type: CommonStructFolderType? = null,
    val name: String? = null,
    val searchScope: SearchSearchScope? = null,
    val parentFolderId: String? = null,
    val parentIncludeChildren: Boolean? = null,
    val orderBy: SearchFolderOrderBy? = null,
    val orderType: SearchSortOrderType? = null,
    val size: Double? = null,
    val pageNum: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "type" to bamValueOrNull(type),
        "name" to bamValueOrNull(name),
        "search_scope" to bamValueOrNull(searchScope),
        "parent_folder_id" to bamValueOrNull(parentFolderId),
        "parent_include_children" to bamValueOrNull(parentIncludeChildren),
        "order_by" to bamValueOrNull(orderBy),
        "order_type" to bamValueOrNull(orderType),
        "size" to bamValueOrNull(size),
        "page_num" to bamValueOrNull(pageNum),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetFolderListRequest? {
            if (json == null) return null
            // The type, search_scope, order_by and order_type entries go to their own types'
            // fromJson as raw values, not through readString. How an unrecognised value is handled
            // is therefore decided by those types.
            return SearchGetFolderListRequest(spaceId = readString(json.fields.get("space_id")), type = CommonStructFolderType.fromJson(json.fields.get("type")), name = readString(json.fields.get("name")), searchScope = SearchSearchScope.fromJson(json.fields.get("search_scope")), parentFolderId = readString(json.fields.get("parent_folder_id")), parentIncludeChildren = readBoolean(json.fields.get("parent_include_children")), orderBy = SearchFolderOrderBy.fromJson(json.fields.get("order_by")), orderType = SearchSortOrderType.fromJson(json.fields.get("order_type")), size = readDouble(json.fields.get("size")), pageNum = readDouble(json.fields.get("page_num")))
        }
    }
}
