/*
 * Converts a login-status reply to and from a BamValue object: a code, a message and two Boolean
 * flags stored under the snake_case keys "is_firstly_login" and "is_init_interests". toJson and
 * fromJson name the same four keys, so renaming a key means changing it in both places.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class UserActionIsFirstlyLoginResponse(
    val code: Double? = null,
    val message: String? = null,
    val isFirstlyLogin: Boolean? = null,
    val isInitInterests: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(), "message" to
            message.bamValueOrNull(), "is_firstly_login" to isFirstlyLogin.bamValueOrNull(), "is_init_interests" to
            isInitInterests.bamValueOrNull())

    public companion object {
        // A null object gives null, and any non-null object always yields an instance. Each flag
        // is read through readBoolean from its key, and an absent key hands null to that helper.
        public fun fromJson(json: BamValue.ObjectValue?): UserActionIsFirstlyLoginResponse? {
            if (json == null) return null
            return UserActionIsFirstlyLoginResponse(
                code = (json.fields["code"]
                    ).readDouble(),
                message = (json.fields["message"]
                    ).readString(),
                isFirstlyLogin = (json.fields["is_firstly_login"]
                    ).readBoolean(),
                isInitInterests = (json.fields["is_init_interests"]
                    ).readBoolean(),
            )
        }
    }
}
