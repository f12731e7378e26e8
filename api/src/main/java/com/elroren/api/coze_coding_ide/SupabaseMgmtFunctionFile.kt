/*
 * Carries one named file and its text content to and from a BamValue object, using the keys name
 * and content in both fromJson and toJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtFunctionFile(
    val name: String? = null,
    val content: String? = null
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtFunctionFile? {
            // A null object gives no file at all, not a file with both fields null.
            if (json == null) return null

            return SupabaseMgmtFunctionFile(
                name = readString(json.fields["name"]),
                content = readString(json.fields["content"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "content" to bamValueOrNull(content)
        )
    }
}
