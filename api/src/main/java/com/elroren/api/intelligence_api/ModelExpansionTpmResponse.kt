/*
 * Wraps a response envelope of a data payload, a code and a msg, and converts it to and from a
 * JSON object. The payload is built by ModelExpansionTpmData.fromJson when reading and passed to
 * bamValueOrNull when writing.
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

data class ModelExpansionTpmResponse(
    val data: ModelExpansionTpmData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelExpansionTpmResponse? {
            if (json == null) return null
            return ModelExpansionTpmResponse(
                readObject(json.fields["data"]) { ModelExpansionTpmData.fromJson(it) },
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )
}
