/*
 * Holds the code and message returned for a custom-model update and converts them to and from the
 * BamValue object tree.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelUpdateCustomModelResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but is written with bamInt64NumberOrNull and read back with
     * readInt64, so it travels as a 64-bit number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null object yields null rather than a response with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): ModelUpdateCustomModelResponse? {
            if (json == null) {
                return null
            }
            return ModelUpdateCustomModelResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
