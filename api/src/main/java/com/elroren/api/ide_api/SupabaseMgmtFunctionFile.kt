/*
 * Carries one function file as a name and its content, converting to and from a BAM object under
 * the keys name and content.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtFunctionFile(
    val name: String? = null,
    val content: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "content" to content.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): SupabaseMgmtFunctionFile? {
            // A null input yields null rather than a file with both fields unset; otherwise each
            // field is read by its key.
            if (json == null) return null
            return SupabaseMgmtFunctionFile(
                (json.fields["name"]).readString(),
                (json.fields["content"]).readString()
            )
        }
    }
}
