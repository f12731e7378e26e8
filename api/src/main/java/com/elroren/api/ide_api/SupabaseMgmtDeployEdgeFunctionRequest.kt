/*
 * Describes an edge function deployment with a token, slug, code string, files list, name,
 * entrypoint and a JWT flag, and converts it to and from a BamValue object. Each files element is
 * decoded by SupabaseMgmtFunctionFile.fromJson, so this class depends on that one's format.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All seven fields default to null, so callers may set any subset, and nothing here requires code
 * or files to be present.
 */
data class SupabaseMgmtDeployEdgeFunctionRequest(
    val xCozeToken: String? = null,
    val slug: String? = null,
    val code: String? = null,
    val files: List<SupabaseMgmtFunctionFile>? = null,
    val name: String? = null,
    val entrypoint: String? = null,
    val verifyJwt: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Most keys match the property names, but verifyJwt is written as verify_jwt and the token
     * goes under a hyphenated key. The whole files list is passed to bamValueOrNull at once.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to xCozeToken.bamValueOrNull(),
        "slug" to slug.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "files" to files.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "entrypoint" to entrypoint.bamValueOrNull(),
        "verify_jwt" to verifyJwt.bamValueOrNull()
    )

    companion object {
        // For files, readList walks the array and readObject hands each element to
        // SupabaseMgmtFunctionFile.fromJson. Inside that lambda, the parameter named json shadows
        // the outer object.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeployEdgeFunctionRequest? {
            if (json == null) return null
            return SupabaseMgmtDeployEdgeFunctionRequest(
                xCozeToken = json.fields["x-coze-token"].readString(),
                slug = json.fields["slug"].readString(),
                code = json.fields["code"].readString(),
                files = json.fields["files"].readList { json -> json.readObject { obj -> SupabaseMgmtFunctionFile.fromJson(obj) } },
                name = json.fields["name"].readString(),
                entrypoint = json.fields["entrypoint"].readString(),
                verifyJwt = json.fields["verify_jwt"].readBoolean(),
            )
        }
    }
}
