package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 查询证书配额请求
 */
data class PublicDeployGetCertificateQuotaRequest(
    /**
     * 项目 ID
     */
    val projectId: String? = null
) : BamJsonSerializable {
    /**
     * projectId is held as a String but goes through bamInt64NumberOrNull, not bamValueOrNull;
     * fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetCertificateQuotaRequest? = json?.let {
            PublicDeployGetCertificateQuotaRequest(
                projectId = readInt64(it.fields["project_id"])
            )
        }
    }
}
