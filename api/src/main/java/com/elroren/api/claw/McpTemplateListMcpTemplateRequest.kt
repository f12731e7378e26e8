/*
 * Carries an optional runtime kind, a page number and a page size, and converts them to and from a
 * BAM JSON object. The JSON keys are the snake_case forms of the property names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class McpTemplateListMcpTemplateRequest(
    val runtimeKind: McpTemplateRuntimeKind? = null,
    val page: Double? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * page and pageSize are Doubles, so a page of 2 is held and written as 2.0.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "runtime_kind" to bamValueOrNull(runtimeKind),
            "page" to bamValueOrNull(page),
            "page_size" to bamValueOrNull(pageSize),
        )
    }

    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): McpTemplateListMcpTemplateRequest? {
            // A null input object gives null rather than a default instance.
            val value = json ?: return null
            // runtimeKind is decoded by McpTemplateRuntimeKind.fromJson straight from the raw
            // field value. The two paging numbers go through readDouble instead.
            return McpTemplateListMcpTemplateRequest(
                runtimeKind = McpTemplateRuntimeKind.fromJson(value.fields["runtime_kind"]),
                page = readDouble(value.fields["page"]),
                pageSize = readDouble(value.fields["page_size"]),
            )
        }
    }
}
