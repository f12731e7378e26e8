/*
 * Holds the reply to PublicDeployGetDeployConfig as a numeric code, a message and a nested
 * PublicDeployGetDeployConfigData. It converts that reply to and from a BamValue object under the
 * keys code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetDeployConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetDeployConfigData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null object gives null. The data field is built by readObject passing the nested
        // object to PublicDeployGetDeployConfigData.fromJson, so its decoding rules live in that
        // class.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigResponse? =
            if (json == null) null else PublicDeployGetDeployConfigResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployGetDeployConfigData.fromJson(it) },
            )
    }
}
