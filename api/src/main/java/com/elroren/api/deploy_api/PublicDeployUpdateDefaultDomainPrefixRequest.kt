/*
 * Models the request body that sets a project's default domain prefix, holding both values as
 * nullable strings. toJson writes them under the snake_case keys project_id and prefix, and the
 * companion fromJson reads the same keys back into a new instance.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployUpdateDefaultDomainPrefixRequest(
    val projectId: String? = null,
    val prefix: String? = null,
): BamJsonSerializable {
    /**
     * projectId goes out through bamInt64NumberOrNull, and fromJson reads it with readInt64; keep
     * both sides in step.
     */
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "prefix" to bamValueOrNull(prefix),
    )

    companion object {
        // A null object yields null rather than a request with every field null, while any
        // non-null object yields an instance.
        fun fromJson(json: ObjectValue?): PublicDeployUpdateDefaultDomainPrefixRequest? = json?.let {
            PublicDeployUpdateDefaultDomainPrefixRequest(
                projectId = readInt64(it.fields["project_id"]),
                prefix = readString(it.fields["prefix"]),
            )
        }
    }
}
