/*
 * Holds the code and message returned by a model config-type update and converts them to and from
 * a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelUpdateModelConfigTypeResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is kept as text but written through the int64 number helper, and fromJson reads it back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelUpdateModelConfigTypeResponse? {
            if (json == null) return null
            return ModelUpdateModelConfigTypeResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
