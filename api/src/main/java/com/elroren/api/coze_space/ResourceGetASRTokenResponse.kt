/*
 * Wraps an ASR token reply as code, msg and a nested data object, converting each to and from
 * BamValue. The nested object is parsed by ResourceGetASRTokenResponseData.fromJson.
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

data class ResourceGetASRTokenResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetASRTokenResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetASRTokenResponse? {
            if (json == null) return null
            return ResourceGetASRTokenResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetASRTokenResponseData.fromJson(it) },
            )
        }
    }
}
