/*
 * Holds one page of a template listing: a list of TemplateTemplate entries plus the has_more and
 * next_cursor values. It converts this page to and from a BamValue object, and both directions use
 * the same snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TemplateListTemplateData(
    val templates: List<TemplateTemplate>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "templates" to bamValueOrNull(templates),
            "has_more" to bamValueOrNull(hasMore),
            "next_cursor" to bamValueOrNull(nextCursor)
        )
    }

    companion object {
        /**
         * Returns null only when the input is null. Each key is read on its own, so a missing key
         * affects just its own property, and each template object is decoded through
         * TemplateTemplate.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): TemplateListTemplateData? {
            if (json == null) return null
            return TemplateListTemplateData(
                templates = readList(json.fields["templates"]) { v -> readObject(v, TemplateTemplate::fromJson) },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"])
            )
        }
    }
}
