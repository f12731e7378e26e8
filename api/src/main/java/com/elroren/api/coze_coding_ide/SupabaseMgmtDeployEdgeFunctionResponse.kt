/*
 * Carries the result of deploying an edge function and converts it to and from a BamValue object
 * keyed by success, slug, version, code and msg. toJson and fromJson use the same five keys, so an
 * instance written by one can be read back by the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 部署边缘函数响应 */
public data class SupabaseMgmtDeployEdgeFunctionResponse(
    public val success: Boolean? = null,
    public val slug: String? = null,
    public val version: Double? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes under a fixed key through bamValueOrNull; the keys must match the ones
     * read in fromJson, or a round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "slug" to bamValueOrNull(slug),
        "version" to bamValueOrNull(version),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // Returns null for a null input through the safe-call let; otherwise it builds an instance
        // field by field, reading each from the map by its key.
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeployEdgeFunctionResponse? = json?.let {
            SupabaseMgmtDeployEdgeFunctionResponse(
            success = it.fields["success"].readBoolean(),
            slug = it.fields["slug"].readString(),
            version = it.fields["version"].readDouble(),
            code = it.fields["code"].readDouble(),
            msg = it.fields["msg"].readString()
        )
        }
    }
}
