/*
 * Wraps the get-bound-project reply, which has a numeric code, a message and a nested
 * PublicDeployGetBoundProjectData payload. toJson and fromJson convert the reply to and from a
 * BamValue object using the keys code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetBoundProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetBoundProjectData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetBoundProjectResponse? = json?.let {
            PublicDeployGetBoundProjectResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> PublicDeployGetBoundProjectData.fromJson(value) }
            )
        }
    }
}
