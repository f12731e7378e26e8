/*
 * Holds the project, certificate and domain for a certificate bind and maps them to and from a
 * BamValue object under snake_case keys. Every field is optional and defaults to null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployBindCertificateRequest(
    val projectId: String? = null,
    val certificateId: String? = null,
    val domain: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is held as a String but written through bamInt64NumberOrNull, while the other two
     * keys use bamValueOrNull. fromJson mirrors this, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "certificate_id" to certificateId.bamValueOrNull(),
        "domain" to domain.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null json; project_id is read back with readInt64.
        fun fromJson(`json`: BamValue.ObjectValue?): PublicDeployBindCertificateRequest? {
            if (`json` == null) return null;
            return PublicDeployBindCertificateRequest(
                `json`.fields["project_id"].readInt64(),
                `json`.fields["certificate_id"].readString(),
                `json`.fields["domain"].readString(),
            )
        }
    }
}
