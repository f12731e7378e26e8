/*
 * Carries the sandbox token and URL from a sandbox token response, converting them to and from a
 * BamValue object under the keys "token" and "url".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 获取沙箱凭证的响应数据。 */
public data class ResourceGetSandboxTokenResponseData(
    /** 沙箱凭证。 */
    public val token: String? = null,

    /** 沙箱URL。 */
    public val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token" to bamValueOrNull(token),
        "url" to bamValueOrNull(url),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetSandboxTokenResponseData? {
            // A null object gives a null result rather than an instance with both fields null, so
            // callers can tell a missing payload from an empty one.
            if (json == null) return null
            return ResourceGetSandboxTokenResponseData(
                token = readString(json.fields["token"]),
                url = readString(json.fields["url"]),
            )
        }
    }
}
