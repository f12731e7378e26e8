/*
 * Models a reply with a numeric code, a message and an optional nested data object. toJson passes
 * data whole to bamValueOrNull, while fromJson decodes that field through
 * PublicDeployApplyFreeCertificateData.fromJson, so both types rely on the certificate_id key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployApplyFreeCertificateResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: PublicDeployApplyFreeCertificateData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.`data`)
    )

    public companion object {
        // code is read as a Double, so an integer code such as 200 comes back as 200.0.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployApplyFreeCertificateResponse? = json?.let {
            PublicDeployApplyFreeCertificateResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                `data` = readObject(it.fields["data"]) { nested -> PublicDeployApplyFreeCertificateData.fromJson(nested) }
            )
        }
    }
}
