/*
 * Wraps a model-info result as data, code and msg and converts it to and from a BamValue object.
 * The nested data object is parsed by ModelGetModelInfoData.fromJson, so it follows that class's
 * keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetModelInfoResponse(
    val data: ModelGetModelInfoData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but is written with bamInt64NumberOrNull and read with readInt64,
     * so it never passes through a Kotlin numeric type in this class.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object Companion {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelInfoResponse? {
            if (json == null) return null
            return ModelGetModelInfoResponse(
                data = readObject(json.fields["data"]) { ModelGetModelInfoData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
