/*
 * Wraps the deploy config V2 call result in a code, msg and data envelope, converting it to and
 * from BamValue under matching keys. Parsing the envelope also parses the whole payload, because
 * the data object is handed on to PublicDeployGetDeployConfigV2Data.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetDeployConfigV2Response(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetDeployConfigV2Data? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigV2Response? {
            // A null object gives a null response rather than an empty one, and code is held as a
            // Double, so any caller checking it compares Double values.
            if (json == null) return null
            return PublicDeployGetDeployConfigV2Response(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(
                    json.fields["data"]
                ) { value -> PublicDeployGetDeployConfigV2Data.fromJson(value) }
            )
        }
    }
}
