/*
 * Describes a deployment: a token, a slug, inline code, a list of files, a name, an entrypoint and
 * a verification flag, turned into and out of a BamValue object. Keys match the property names
 * except x-coze-token and verify_jwt.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtDeployEdgeFunctionRequest(
    val xCozeToken: String? = null,
    val slug: String? = null,
    val code: String? = null,
    val files: List<SupabaseMgmtFunctionFile>? = null,
    val name: String? = null,
    val entrypoint: String? = null,
    val verifyJwt: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "slug" to bamValueOrNull(slug),
        "code" to bamValueOrNull(code),
        "files" to bamValueOrNull(files),
        "name" to bamValueOrNull(name),
        "entrypoint" to bamValueOrNull(entrypoint),
        "verify_jwt" to bamValueOrNull(verifyJwt)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeployEdgeFunctionRequest? {
            if (json == null) return null
            return SupabaseMgmtDeployEdgeFunctionRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
                slug = readString(json.fields["slug"]),
                code = readString(json.fields["code"]),
                files = readList(json.fields["files"]) { itemValue ->
                    readObject(itemValue) { itemObj -> SupabaseMgmtFunctionFile.fromJson(itemObj) }
                },
                name = readString(json.fields["name"]),
                entrypoint = readString(json.fields["entrypoint"]),
                verifyJwt = readBoolean(json.fields["verify_jwt"])
            )
        }
    }
}
