/*
 * Has the same two fields and keys as UserActionInitializeUserInterestsResponse: a numeric code
 * and a message, converted to and from a BamValue object under "code" and "message".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class UserActionModifyUserInterestsResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(), "message" to
            message.bamValueOrNull())

    public companion object {
        // Null input returns null. Otherwise the code is read through readDouble and the message
        // through readString, each from its own key.
        public fun fromJson(json: BamValue.ObjectValue?): UserActionModifyUserInterestsResponse? {
            if (json == null) return null
            return UserActionModifyUserInterestsResponse(
                code = (json.fields["code"]
                    ).readDouble(),
                message = (json.fields["message"]
                    ).readString(),
            )
        }
    }
}
