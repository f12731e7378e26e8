/*
 * Maps an edge function record between this data class and a BAM object: toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back. Every
 * property defaults to null, so a partial object still constructs. The two methods must use
 * identical key strings for values to survive a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtEdgeFunction(
    val id: String? = null,
    val slug: String? = null,
    val name: String? = null,
    val status: String? = null,
    val version: Double? = null,
    val verifyJwt: Boolean? = null,
    val entrypointPath: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {
    /**
     * Multiword properties use different key names, e.g. verifyJwt is written as verify_jwt, so
     * any key rename here must be repeated in fromJson.
     */
    override fun toJson(): ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "slug" to slug.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "version" to version.bamValueOrNull(),
        "verify_jwt" to verifyJwt.bamValueOrNull(),
        "entrypoint_path" to entrypointPath.bamValueOrNull(),
        "created_at" to createdAt.bamValueOrNull(),
        "updated_at" to updatedAt.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): SupabaseMgmtEdgeFunction? {
            if (json == null) return null
            // Arguments are positional, so their order must follow the constructor's. Seven of
            // them are String, so swapping two would still compile but put values in the wrong
            // properties.
            return SupabaseMgmtEdgeFunction(
                (json.fields["id"]).readString(),
                (json.fields["slug"]).readString(),
                (json.fields["name"]).readString(),
                (json.fields["status"]).readString(),
                (json.fields["version"]).readDouble(),
                (json.fields["verify_jwt"]).readBoolean(),
                (json.fields["entrypoint_path"]).readString(),
                (json.fields["created_at"]).readString(),
                (json.fields["updated_at"]).readString()
            )
        }
    }
}
