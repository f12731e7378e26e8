/*
 * Converts the AdminDeleteTemplate request to and from a BamValue object. toJson and fromJson
 * share the "template_id" key, so renaming it on only one side breaks round trips.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request body for AdminDeleteTemplate.
 */
public data class AdminDeleteTemplateRequest(
    val templateId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminDeleteTemplateRequest? {
            // A missing object gives null, not a request with templateId left null.
            if (json == null) return null
            return AdminDeleteTemplateRequest(
                templateId = json.fields["template_id"].readString(),
            )
        }
    }
}
