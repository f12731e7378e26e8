/*
 * Wraps a single token string and converts it to and from a BamValue object under the key "token".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiVoiceToken(
    val token: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token" to token.bamValueOrNull()
    )

    companion object {
        // A null object yields null rather than a token that holds null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiVoiceToken? = json?.let { DeveloperApiVoiceToken(
            token = readString(it.fields["token"])
        ) }
    }
}
