/*
 * Holds a skill OAuth URL response as three optional fields and maps it to and from a BamValue
 * object; fromJson reads the same snake_case keys that toJson writes.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SkillGetSkillOAuthUrlResponse(
    val oauthUrl: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "oauth_url" to bamValueOrNull(oauthUrl),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillGetSkillOAuthUrlResponse? {
            if (json == null) return null
            return SkillGetSkillOAuthUrlResponse(
                oauthUrl = readString(json.fields["oauth_url"]),
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
