/*
 * Maps a deploy-edge-function result between a Kotlin data class and a BamValue object: toJson
 * builds an object under the same keys that fromJson reads back. Every field is nullable with a
 * null default, so a partial or empty object still yields an instance.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtDeployEdgeFunctionResponse(
    val success: Boolean? = null,
    val slug: String? = null,
    val version: Double? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "slug" to bamValueOrNull(slug),
        "version" to bamValueOrNull(version),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when the whole object is null; a key that is absent is passed to its
        // reader as a null map lookup.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeployEdgeFunctionResponse? =
            if (json == null) null else SupabaseMgmtDeployEdgeFunctionResponse(
                success = readBoolean(json.fields["success"]),
                slug = readString(json.fields["slug"]),
                version = readDouble(json.fields["version"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
    }
}
