/*
 * Carries the reply to a certificate-detail query, made of a numeric code, a message and a nested
 * detail object. It maps that reply to and from a BamValue object under the keys code, msg and
 * data, using the same keys in both directions.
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
 * 获取证书明细响应
 */
data class PublicDeployGetCertificateDetailResponse(
    /**
     * 返回码
     */
    val code: Double? = null,
    /**
     * 返回信息
     */
    val msg: String? = null,
    /**
     * 证书明细数据
     */
    val data: PublicDeployGetCertificateDetailData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        // A null input yields null, not an empty response; data is parsed by
        // PublicDeployGetCertificateDetailData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetCertificateDetailResponse? = json?.let {
            PublicDeployGetCertificateDetailResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> PublicDeployGetCertificateDetailData.fromJson(value) }
            )
        }
    }
}
