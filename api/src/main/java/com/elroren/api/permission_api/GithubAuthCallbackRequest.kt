/*
 * Holds the code, state and error strings of an auth callback request and converts them to and
 * from the library's JSON object value under keys of the same names.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GithubAuthCallbackRequest (
    val code: String? = null,
    val state: String? = null,
    val error: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "state" to state.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GithubAuthCallbackRequest? {
            // A null object yields null; otherwise each property is read from the key that toJson
            // writes it under.
            if (json == null) return null
            return GithubAuthCallbackRequest(
                code = json.fields["code"].readString(),
                state = json.fields["state"].readString(),
                error = json.fields["error"].readString()
            )
        }
    }
}
