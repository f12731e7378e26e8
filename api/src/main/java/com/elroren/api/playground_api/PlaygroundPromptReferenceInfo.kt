/*
 * Describes an item that a prompt can reference: identifying strings, a public flag and an
 * optional nested detail block. It maps the item to and from a BamValue object. toJson and
 * fromJson use the same snake_case keys, so a value written by one reads back through the other.
 * The nested detail is handled by PlaygroundPromptReferenceInfoDetail.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundPromptReferenceInfo(
    val id: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val iconUrl: String? = null,
    val apiId: String? = null,
    val spaceId: String? = null,
    val isPublic: Boolean? = null,
    val detailInfo: PlaygroundPromptReferenceInfoDetail? = null
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull, so that helper decides how null fields appear in
     * the output.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(this.id),
            "name" to bamValueOrNull(this.name),
            "desc" to bamValueOrNull(this.desc),
            "icon_url" to bamValueOrNull(this.iconUrl),
            "api_id" to bamValueOrNull(this.apiId),
            "space_id" to bamValueOrNull(this.spaceId),
            "is_public" to bamValueOrNull(this.isPublic),
            "detail_info" to bamValueOrNull(this.detailInfo)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPromptReferenceInfo? {
            // A null object returns null before any field lookup. Otherwise, missing keys give
            // null map entries, which are passed straight to the read helpers.
            if (json == null) return null
            // Keys are renamed from camelCase to snake_case, for example iconUrl is read from
            // icon_url and isPublic from is_public.
            return PlaygroundPromptReferenceInfo(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                iconUrl = readString(json.fields["icon_url"]),
                apiId = readString(json.fields["api_id"]),
                spaceId = readString(json.fields["space_id"]),
                isPublic = readBoolean(json.fields["is_public"]),
                detailInfo = readObject(json.fields["detail_info"]) { PlaygroundPromptReferenceInfoDetail.fromJson(it) }
            )
        }
    }
}
