/*
 * Describes a request for one edge function, picked by its slug. toJson writes xCozeToken and slug
 * under "x-coze-token" and "slug", and fromJson reads the same two keys, so both methods must keep
 * matching key strings.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtGetEdgeFunctionRequest(
    val xCozeToken: String? = null,

    /** 函数 slug */
    val slug: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "x-coze-token" to bamValueOrNull(this.xCozeToken),
            "slug" to bamValueOrNull(this.slug),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtGetEdgeFunctionRequest? {
            // A null object gives a null request rather than an empty one.
            json ?: return null
            return SupabaseMgmtGetEdgeFunctionRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
                slug = readString(json.fields["slug"]),
            )
        }
    }
}
