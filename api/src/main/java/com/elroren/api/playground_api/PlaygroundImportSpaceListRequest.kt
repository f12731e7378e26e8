/*
 * Holds the optional filters for listing importable spaces: enterprise id, organization id and a
 * name search word. toJson and fromJson use the same three snake_case keys, so each key written by
 * one is the key read by the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundImportSpaceListRequest(
    // 主体id
    val enterpriseId: String? = null,
    // 部门id
    val organizationId: String? = null,
    // 空间名称搜索词
    val searchWord: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "search_word" to searchWord.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceListRequest? {
            // A null object returns null instead of a request with empty filters.
            json ?: return null
            // The positional order here must stay enterpriseId, organizationId, searchWord, or the
            // values land in the wrong properties.
            return PlaygroundImportSpaceListRequest(
                json.fields["enterprise_id"].readString(),
                json.fields["organization_id"].readString(),
                json.fields["search_word"].readString()
            )
        }
    }
}
