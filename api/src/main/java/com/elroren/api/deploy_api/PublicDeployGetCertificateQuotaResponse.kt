/*
 * Carries the reply to a certificate-quota query, made of a numeric code, a message and a
 * PublicDeployGetCertificateQuotaData holding the quota list. It is written and read under the
 * same keys code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询证书配额响应
 */
data class PublicDeployGetCertificateQuotaResponse(
    /**
     * 返回码
     */
    val code: Double? = null,
    /**
     * 返回信息
     */
    val msg: String? = null,
    /**
     * 证书配额数据
     */
    val data: PublicDeployGetCertificateQuotaData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetCertificateQuotaResponse? = json?.let {
            // A null input gives null; code is read as a Double, and data is handed to
            // PublicDeployGetCertificateQuotaData.fromJson, which in turn parses each quota entry.
            PublicDeployGetCertificateQuotaResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> PublicDeployGetCertificateQuotaData.fromJson(value) }
            )
        }
    }
}
