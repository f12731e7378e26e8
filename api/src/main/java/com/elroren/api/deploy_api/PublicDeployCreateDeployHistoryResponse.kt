/*
 * Wraps a deploy-history creation reply of code, msg and data, and converts it to and from a
 * BamValue object. toJson writes the three keys, and fromJson reads them back, handing the nested
 * data object to PublicDeployCreateDeployHistoryData.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployCreateDeployHistoryResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployCreateDeployHistoryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployCreateDeployHistoryResponse? {
            // A null input gives null rather than an instance with every field unset, so callers
            // must check for it.
            if (json == null) {
                return null
            }
            return PublicDeployCreateDeployHistoryResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PublicDeployCreateDeployHistoryData.fromJson(it) },
            )
        }
    }
}
