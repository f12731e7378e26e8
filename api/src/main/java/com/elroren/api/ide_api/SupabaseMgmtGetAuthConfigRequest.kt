/*
 * Holds the single token sent when requesting the auth config, stored under the hyphenated key
 * x-coze-token rather than a camelCase or snake_case form.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtGetAuthConfigRequest(
    val xCozeToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "x-coze-token" to xCozeToken.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): SupabaseMgmtGetAuthConfigRequest? {
            if (json == null) return null
            // This must read the same hyphenated key that toJson writes, or the token would not
            // survive a round trip.
            return SupabaseMgmtGetAuthConfigRequest(
                (json.fields["x-coze-token"]).readString()
            )
        }
    }
}
