/*
 * Wraps a response code, a message and an empty PublicDeployBindCertificateData, and converts them
 * to and from a BamValue object. Its layout matches PublicDeployBindAuthResponse except for the
 * data type.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployBindCertificateResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: PublicDeployBindCertificateData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to `data`.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null json. A data object of any shape becomes an empty
        // PublicDeployBindCertificateData through readObject.
        fun fromJson(`json`: BamValue.ObjectValue?): PublicDeployBindCertificateResponse? {
            if (`json` == null) return null;
            return PublicDeployBindCertificateResponse(
                `json`.fields["code"].readDouble(),
                `json`.fields["msg"].readString(),
                `json`.fields["data"].readObject { PublicDeployBindCertificateData.fromJson(it) },
            )
        }
    }
}
