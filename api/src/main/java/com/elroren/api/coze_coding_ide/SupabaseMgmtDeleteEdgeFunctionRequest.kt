/*
 * Pairs a token with a slug and turns them into and out of a BamValue object. The token's key is
 * the hyphenated x-coze-token, not the property name.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtDeleteEdgeFunctionRequest(
    val xCozeToken: String? = null,
    val slug: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "slug" to bamValueOrNull(slug)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeleteEdgeFunctionRequest? {
            // A null input returns null, and any non-null object yields an instance.
            if (json == null) return null
            return SupabaseMgmtDeleteEdgeFunctionRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
                slug = readString(json.fields["slug"])
            )
        }
    }
}
