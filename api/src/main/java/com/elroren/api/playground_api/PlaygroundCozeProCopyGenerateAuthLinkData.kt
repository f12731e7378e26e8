/*
 * Wraps a single auth code string and maps it to and from a BamValue object under "auth_code".
 * PlaygroundCozeProCopyGenerateAuthLinkResponse nests it as its "data" field.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCozeProCopyGenerateAuthLinkData(
    val authCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "auth_code" to authCode.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null json, so an object without "auth_code" still produces an
        // instance.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCozeProCopyGenerateAuthLinkData? {
            if (json == null) {
                return null
            }
            return PlaygroundCozeProCopyGenerateAuthLinkData(
                authCode = readString(json.fields["auth_code"]),
            )
        }
    }
}
