/*
 * Carries the token and slug that pick an edge function to delete, and maps both to and from a
 * BamValue object under fixed keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtDeleteEdgeFunctionRequest(
    val xCozeToken: String? = null,
    val slug: String? = null,
) : BamJsonSerializable {
    /**
     * The token is written under a hyphenated key that differs from its Kotlin property name.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to xCozeToken.bamValueOrNull(),
        "slug" to slug.bamValueOrNull()
    )

    companion object {
        // Null input gives null, and fromJson must read the same hyphenated key that toJson
        // writes, or the token is dropped when the object is rebuilt.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeleteEdgeFunctionRequest? {
            if (json == null) return null
            return SupabaseMgmtDeleteEdgeFunctionRequest(
                xCozeToken = json.fields["x-coze-token"].readString(),
                slug = json.fields["slug"].readString(),
            )
        }
    }
}
