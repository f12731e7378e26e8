/*
 * Models the reply to a develop-mode switch as just code and msg, converted to and from a BamValue
 * object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSwitchBotDevelopModeResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but goes through bamInt64NumberOrNull here and readInt64 in
     * fromJson, so that writer and reader must stay paired, while msg uses the plain value
     * helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSwitchBotDevelopModeResponse? {
            if (json == null) return null
            return OpenApiPlaygroundOpenSwitchBotDevelopModeResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
