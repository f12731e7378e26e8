/*
 * Reply to a sandbox token request, holding a single optional url string that round-trips under
 * the "url" key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BrowserUseGetSandboxTokenResponse(
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
    )

    companion object {
        // A null object returns null, while an object without "url" yields a response whose url is
        // null.
        fun fromJson(json: BamValue.ObjectValue?): BrowserUseGetSandboxTokenResponse? {
            if (json == null) return null
            return BrowserUseGetSandboxTokenResponse(
            url = readString(json.fields["url"]),
            )
        }
    }
}
