/*
 * Holds the code and msg returned by the delete-model call, and converts the pair to and from a
 * BamValue object. toJson and the companion fromJson use the same keys, "code" and "msg", so a
 * value can round-trip through them.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 删除模型 Response
 */
data class CustomModelDeleteCustomModelV2Response(
    val code: String? = null,

    val msg: String? = null
) : BamJsonSerializable {

    /**
     * code is a String property, but it is written with bamInt64NumberOrNull rather than
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelDeleteCustomModelV2Response? {
            // A null object gives a null response, not a response whose fields are all null.
            if (json == null) return null
            return CustomModelDeleteCustomModelV2Response(
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"]))
        }
    }
}
