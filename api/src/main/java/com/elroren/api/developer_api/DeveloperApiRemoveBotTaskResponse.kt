/*
 * Holds the code and msg of a response to removing a bot task and converts it to and from a
 * BamValue object. toJson and fromJson use the same keys, "code" and "msg".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiRemoveBotTaskResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is stored as a String but is written through bamInt64NumberOrNull, not bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRemoveBotTaskResponse? {
            // A null object gives a null response, not a response with all fields null.
            if (json == null) return null
            return DeveloperApiRemoveBotTaskResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
