/*
 * Holds a project id and a domain, mapped to and from a BamValue object under the keys project_id
 * and domain. Each property is written with its own helper, and fromJson reads each key back with
 * the matching reader.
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
 * projectId is held as a String but written out in int64 number form, and read back with
 * readInt64.
 */
data class PublicDeployDeleteDomainRelatedRequest(
    val projectId: String? = null,
    val domain: String? = null,
) : BamJsonSerializable {
    /**
     * Null properties are still handed to their OrNull helpers rather than skipped here, so how an
     * unset field appears in the output is decided by those helpers and bamObject.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to projectId.bamInt64NumberOrNull(),
            "domain" to domain.bamValueOrNull(),
        )

    companion object {
        // A null input gives null; a present object always yields an instance, built from whatever
        // the two readers return.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeleteDomainRelatedRequest? {
            if (json == null) return null
            return PublicDeployDeleteDomainRelatedRequest(
                projectId = json.fields["project_id"].readInt64(),
                domain = json.fields["domain"].readString(),
            )
        }
    }
}
