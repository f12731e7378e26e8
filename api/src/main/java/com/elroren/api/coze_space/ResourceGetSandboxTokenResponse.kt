/*
 * Converts the sandbox-token reply to and from a BamValue object. fromJson and toJson share the
 * keys code, msg and data, and the nested data object is handled by
 * ResourceGetSandboxTokenResponseData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetSandboxTokenResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetSandboxTokenResponseData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetSandboxTokenResponse? {
            if (json == null) return null
            // Although code is declared as a String, it is read with readInt64 and written back
            // with bamInt64NumberOrNull, as in the other response types here.
            return ResourceGetSandboxTokenResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetSandboxTokenResponseData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }
}
