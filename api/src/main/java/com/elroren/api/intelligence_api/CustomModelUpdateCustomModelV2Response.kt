/*
 * Holds the status code and message returned after a custom model update, converting them to and
 * from a BAM object under the keys code and msg.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CustomModelUpdateCustomModelV2Response(
    /**
     * * 状态码。
     */
    val code: String? = null,
    /**
     * * 返回信息。
     */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code stays a String in Kotlin but is written with bamInt64NumberOrNull and read with
     * readInt64, so both directions treat the field as a 64-bit integer.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    companion object {
        // A null object maps to null; otherwise both keys are read into a new response.
        fun fromJson(json: ObjectValue?): CustomModelUpdateCustomModelV2Response? {
            if (json == null) return null
            return CustomModelUpdateCustomModelV2Response(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
