/*
 * Holds the parameters for listing a project's certificates, optionally narrowed by domain, and
 * maps them to and from a JSON object with snake_case keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Both properties default to null, so the class can be built with no arguments, and toJson then
 * passes null for each key.
 */
public data class PublicDeployListVolcanoCertificateRequest(
    public val projectId: String? = null,
    public val domain: String? = null,
) : BamJsonSerializable {
    /**
     * As in the trace request, projectId goes out as an int64 number and is read back in fromJson
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "domain" to domain.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListVolcanoCertificateRequest? {
            if (json == null) return null
            // The value from readInt64 is stored in the String property projectId, so code that
            // uses it must treat it as text.
            return PublicDeployListVolcanoCertificateRequest(
                projectId = json.fields["project_id"].readInt64(),
                domain = json.fields["domain"].readString(),
            )
        }
    }
}
