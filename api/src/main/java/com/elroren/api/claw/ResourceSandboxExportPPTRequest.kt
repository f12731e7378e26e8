/*
 * Builds the request for exporting HTML content from a sandbox as a presentation. Its four
 * optional properties map to snake_case keys in a BamValue object, and fromJson rebuilds the
 * request from one.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceSandboxExportPPTRequest(
    @get:JvmName("getSandboxIdentityTicket")
    public val `sandboxIdentityTicket`: String? = null,
    @get:JvmName("getHtmlContent")
    public val `htmlContent`: String? = null,
    @get:JvmName("getTitle")
    public val `title`: String? = null,
    @get:JvmName("getExportType")
    public val `exportType`: ResourceExportPPTType? = null
) : BamJsonSerializable {
    /**
     * These keys must stay identical to the ones read in fromJson, or a round trip loses the field
     * whose key differs.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sandbox_identity_ticket" to bamValueOrNull(`sandboxIdentityTicket`),
        "html_content" to bamValueOrNull(`htmlContent`),
        "title" to bamValueOrNull(`title`),
        "export_type" to bamValueOrNull(`exportType`)
    )

    public companion object {
        // A null object yields null. export_type is decoded by ResourceExportPPTType.fromJson, so
        // how that value is parsed is decided there, not here.
        public fun fromJson(`json`: BamValue.ObjectValue?): ResourceSandboxExportPPTRequest? {
            if (json == null) return null
            return ResourceSandboxExportPPTRequest(
                `sandboxIdentityTicket` = readString(json.fields["sandbox_identity_ticket"]),
                `htmlContent` = readString(json.fields["html_content"]),
                `title` = readString(json.fields["title"]),
                `exportType` = ResourceExportPPTType.fromJson(json.fields["export_type"])
            )
        }
    }
}
