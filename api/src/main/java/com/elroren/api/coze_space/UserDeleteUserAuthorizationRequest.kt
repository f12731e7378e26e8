/*
 * Holds a request with a url and a clear_arg string, and maps it to and from a BamValue object.
 * Both fields are optional and default to null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserDeleteUserAuthorizationRequest(
    val url: String? = null,
    val clearArg: String? = null
) : BamJsonSerializable {
    /**
     * clearArg is written under the snake_case key clear_arg, the same key fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "clear_arg" to bamValueOrNull(clearArg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserDeleteUserAuthorizationRequest? {
            if (json == null) return null
            return UserDeleteUserAuthorizationRequest(
                readString(json.fields["url"]),
                readString(json.fields["clear_arg"])
            )
        }
    }
}
