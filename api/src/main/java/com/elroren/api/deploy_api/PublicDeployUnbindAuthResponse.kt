/*
 * Holds the unbind-auth response envelope of code, msg and data, and converts it to and from a
 * JSON-style object.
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
 * 出参
 */
data class PublicDeployUnbindAuthResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployUnbindAuthData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // code is read as a Double, so an integer status such as 0 arrives as 0.0. data is decoded
        // by handing readObject a lambda that delegates to PublicDeployUnbindAuthData.fromJson, so
        // none of the fields inside data are kept.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployUnbindAuthResponse? =
            if (json == null) null else PublicDeployUnbindAuthResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            data = readObject(json.fields["data"]) { PublicDeployUnbindAuthData.fromJson(it) }
        )
    }
}
