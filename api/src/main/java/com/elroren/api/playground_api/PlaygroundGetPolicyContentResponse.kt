/*
 * Carries policy text plus a code and message, and converts to and from a BamValue object under
 * snake_case keys. toJson and fromJson use the same three key names, so a value written by one is
 * read back by the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundGetPolicyContentResponse(
    val policyContent: String? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is held as a Kotlin String but is written through bamInt64NumberOrNull, not as a string
     * value; fromJson mirrors this with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "policy_content" to bamValueOrNull(policyContent),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPolicyContentResponse? {
            if (json == null) return null
            return PlaygroundGetPolicyContentResponse(
                policyContent = readString(json.fields["policy_content"]),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
