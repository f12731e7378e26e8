/*
 * Converts a reply holding a numeric code and a text message to and from a BamValue object. toJson
 * writes both fields under the keys "code" and "message", and fromJson reads those same keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class UserActionInitializeUserInterestsResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to code.bamValueOrNull(), "message" to
            message.bamValueOrNull())

    public companion object {
        // A null object yields null. Any other object always yields an instance, and a missing key
        // passes null to its read helper.
        public fun fromJson(json: BamValue.ObjectValue?): UserActionInitializeUserInterestsResponse? {
            if (json == null) return null
            return UserActionInitializeUserInterestsResponse(
                code = (json.fields["code"]
                    ).readDouble(),
                message = (json.fields["message"]
                    ).readString(),
            )
        }
    }
}
