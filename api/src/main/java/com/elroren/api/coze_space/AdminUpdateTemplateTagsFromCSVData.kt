/*
 * Carries the storage path and URL returned by the template-tag CSV update, mapped to and from the
 * snake_case keys tos_path and tos_url. Both fields are optional, so a missing key reads back as
 * null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminUpdateTemplateTagsFromCSVData(
    val tosPath: String? = null,
    val tosUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tos_path" to bamValueOrNull(this.tosPath),
            "tos_url" to bamValueOrNull(this.tosUrl),
        )
    }

    companion object {
        /**
         * A null object gives null rather than an instance with empty fields.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateTagsFromCSVData? {
            if (json == null) {
                return null
            }
            return AdminUpdateTemplateTagsFromCSVData(
                tosPath = readString(json.fields["tos_path"]),
                tosUrl = readString(json.fields["tos_url"]),
            )
        }
    }
}
