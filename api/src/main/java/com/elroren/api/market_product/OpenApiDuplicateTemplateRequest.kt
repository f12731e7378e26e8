/*
 * Holds the template id, workspace id and name sent to duplicate a template, and maps them to and
 * from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request for duplicating template
 */
public data class OpenApiDuplicateTemplateRequest(
    val templateId: String? = null,
    val workspaceId: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    /**
     * Keys are snake_case while the properties are camelCase; fromJson reads back the same three
     * keys that this writes.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "template_id" to bamValueOrNull(templateId),
            "workspace_id" to bamValueOrNull(workspaceId),
            "name" to bamValueOrNull(name),
        )

    public companion object {
        // A null json gives null; otherwise every property is read from its own key through
        // readString.
        public fun fromJson(json: BamValue.ObjectValue?): OpenApiDuplicateTemplateRequest? =
            json?.let {
        OpenApiDuplicateTemplateRequest(templateId = readString(it.fields["template_id"]),
            workspaceId = readString(it.fields["workspace_id"]),
            name = readString(it.fields["name"]),
                
            )
            }
    }
}
