/*
 * Holds the status code and message returned after a member visibility toggle. It converts both to
 * and from a BAM object under the keys code and msg.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CustomModelToggleCustomModelMemberVisibilityResponse(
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
     * code is a Kotlin String, but it is written with bamInt64NumberOrNull, so it goes out in
     * 64-bit integer form rather than as text; fromJson reads it back with readInt64 to match.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    companion object {
        // A null object maps to null; otherwise a response is built from the code and msg fields.
        fun fromJson(json: ObjectValue?): CustomModelToggleCustomModelMemberVisibilityResponse? {
            if (json == null) return null
            return CustomModelToggleCustomModelMemberVisibilityResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
