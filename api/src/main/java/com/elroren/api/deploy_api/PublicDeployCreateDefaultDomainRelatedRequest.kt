/*
 * Describes a request to create a default domain relation for a project from its project id and a
 * prefix, and converts it to and from a BamValue object.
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
 * 创建默认域名对应关系
 */
data class PublicDeployCreateDefaultDomainRelatedRequest(
    val projectId: String? = null,
    val prefix: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is sent as an int64 number through bamInt64NumberOrNull, while prefix stays a
     * string; fromJson reverses this with readInt64 and readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "prefix" to bamValueOrNull(prefix),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDefaultDomainRelatedRequest? {
            if (json == null) return null
            return PublicDeployCreateDefaultDomainRelatedRequest(
                projectId = readInt64(json.fields["project_id"]),
                prefix = readString(json.fields["prefix"]),
            )
        }
    }
}
