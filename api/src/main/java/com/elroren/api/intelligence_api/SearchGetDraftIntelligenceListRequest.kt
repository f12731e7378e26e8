/*
 * Converts a search request for draft intelligence entries to and from the BamValue object tree.
 * toJson writes each of the twenty properties under a snake_case key, and fromJson reads those
 * same keys back into a new instance. The two methods share the key list only by repetition. A key
 * renamed or added in one must be changed in the other, or that field will not survive a round
 * trip.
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
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a request can be built with only the filters
 * it needs, e.g. SearchGetDraftIntelligenceListRequest(spaceId = "s1", size = 20.0). Because size
 * is a Double, a page size of 20 is written 20.0.
 */
data class SearchGetDraftIntelligenceListRequest(
    val spaceId: String? = null,
    val name: String? = null,
    val hasPublished: Boolean? = null,
    val status: List<IntelligenceCommonStructIntelligenceStatus>? = null,
    val types: List<IntelligenceCommonStructIntelligenceType>? = null,
    val searchScope: SearchSearchScope? = null,
    val folderId: String? = null,
    val folderIncludeChildren: Boolean? = null,
    val orderType: SearchSortOrderType? = null,
    val projectType: List<IntelligenceCommonStructProjectType>? = null,
    val isFavFilter: Boolean? = null,
    val isCollaboratorFilter: Boolean? = null,
    val organizationId: String? = null,
    val typeIncludeGeneralProjectTag: Boolean? = null,
    val isFav: Boolean? = null,
    val recentlyOpen: Boolean? = null,
    val option: SearchGetDraftIntelligenceListOption? = null,
    val orderBy: SearchOrderBy? = null,
    val cursorId: String? = null,
    val size: Double? = null
) : BamJsonSerializable {
    /**
     * Each value, plain or nested (the status, types and projectType lists, option, searchScope),
     * goes through bamValueOrNull. How a null property ends up in the object is decided by that
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Keys are listed in constructor order; keep that order when adding a field, together with
        // the matching read in fromJson.
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "name" to bamValueOrNull(name),
            "has_published" to bamValueOrNull(hasPublished),
            "status" to bamValueOrNull(status),
            "types" to bamValueOrNull(types),
            "search_scope" to bamValueOrNull(searchScope),
            "folder_id" to bamValueOrNull(folderId),
            "folder_include_children" to bamValueOrNull(folderIncludeChildren),
            "order_type" to bamValueOrNull(orderType),
            "project_type" to bamValueOrNull(projectType),
            "is_fav_filter" to bamValueOrNull(isFavFilter),
            "is_collaborator_filter" to bamValueOrNull(isCollaboratorFilter),
            "organization_id" to bamValueOrNull(organizationId),
            "type_include_general_project_tag" to bamValueOrNull(typeIncludeGeneralProjectTag),
            "is_fav" to bamValueOrNull(isFav),
            "recently_open" to bamValueOrNull(recentlyOpen),
            "option" to bamValueOrNull(option),
            "order_by" to bamValueOrNull(orderBy),
            "cursor_id" to bamValueOrNull(cursorId),
            "size" to bamValueOrNull(size),
        )
    }

    companion object {
        /**
         * Returns null for a null object. Otherwise each property is looked up by its key, so an
         * absent key reaches its reader as the lookup's null result.
         */
        fun fromJson(json: BamValue.ObjectValue?): SearchGetDraftIntelligenceListRequest? {
            return if (json == null) {
                null
            } else {
                // The list fields are decoded element by element through readList with the element
                // type's fromJson. searchScope, orderType and orderBy pass the raw field straight
                // to their own fromJson. Only option goes through readObject before its fromJson.
                // What a field of the wrong shape yields depends on those readers.
                SearchGetDraftIntelligenceListRequest(
                    spaceId = json.fields["space_id"].readString(),
                    name = json.fields["name"].readString(),
                    hasPublished = json.fields["has_published"].readBoolean(),
                    status = json.fields["status"].readList { value ->
                        IntelligenceCommonStructIntelligenceStatus.Companion.fromJson(value)
                    },
                    types = json.fields["types"].readList { value ->
                        IntelligenceCommonStructIntelligenceType.Companion.fromJson(value)
                    },
                    searchScope = SearchSearchScope.Companion.fromJson(json.fields["search_scope"]),
                    folderId = json.fields["folder_id"].readString(),
                    folderIncludeChildren = json.fields["folder_include_children"].readBoolean(),
                    orderType = SearchSortOrderType.Companion.fromJson(json.fields["order_type"]),
                    projectType = json.fields["project_type"].readList { value ->
                        IntelligenceCommonStructProjectType.Companion.fromJson(value)
                    },
                    isFavFilter = json.fields["is_fav_filter"].readBoolean(),
                    isCollaboratorFilter = json.fields["is_collaborator_filter"].readBoolean(),
                    organizationId = json.fields["organization_id"].readString(),
                    typeIncludeGeneralProjectTag = json.fields["type_include_general_project_tag"].readBoolean(),
                    isFav = json.fields["is_fav"].readBoolean(),
                    recentlyOpen = json.fields["recently_open"].readBoolean(),
                    option = json.fields["option"].readObject { value ->
                        SearchGetDraftIntelligenceListOption.Companion.fromJson(value)
                    },
                    orderBy = SearchOrderBy.Companion.fromJson(json.fields["order_by"]),
                    cursorId = json.fields["cursor_id"].readString(),
                    size = json.fields["size"].readDouble(),
                )
            }
        }
    }
}
