/*
 * Holds the reply to an update-user-setting call as an optional numeric code and message,
 * serialized under the "code" and "message" keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeUserCozeUpdateUserSettingResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeUpdateUserSettingResponse? {
            // A null object returns null, and any non-null object, even an empty one, builds a
            // response.
            val value = json ?: return null
            return CozeUserCozeUpdateUserSettingResponse(
                code = readDouble(value.fields["code"]),
                message = readString(value.fields["message"]),
            )
        }
    }
}
