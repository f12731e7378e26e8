package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * projectId is a String in Kotlin but goes out as an int64 number in toJson, and fromJson reads it
 * back with readInt64.
 */
public data class PublicDeployListDomainCertificatesRequest(
    public val projectId: String? = null,
    public val domain: String? = null,
) : BamJsonSerializable {
    // project_id travels as an int64 number, domain as a plain value
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "domain" to bamValueOrNull(domain),
    )

    public companion object {
        // A null json gives null. Otherwise a request is always built.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDomainCertificatesRequest? = json?.let {
            PublicDeployListDomainCertificatesRequest(
                projectId = readInt64(it.fields["project_id"]),
                domain = readString(it.fields["domain"]),
            )
        }
    }
}
