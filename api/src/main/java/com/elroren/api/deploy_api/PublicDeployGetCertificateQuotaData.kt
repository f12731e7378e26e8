/*
 * Wraps the quota list of a certificate-quota reply, stored under the JSON key quota_list while
 * the Kotlin property is named quotaList.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 证书配额数据
 */
data class PublicDeployGetCertificateQuotaData(
    /**
     * 证书配额列表
     */
    val quotaList: List<PublicDeployCertificateQuota>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "quota_list" to bamValueOrNull(quotaList)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetCertificateQuotaData? = json?.let {
            // Each list element is read as an object and turned into a
            // PublicDeployCertificateQuota by its own fromJson; a null input gives null.
            PublicDeployGetCertificateQuotaData(
                quotaList = readList(it.fields["quota_list"]) { value -> readObject(value) { value0 -> PublicDeployCertificateQuota.fromJson(value0) } }
            )
        }
    }
}
