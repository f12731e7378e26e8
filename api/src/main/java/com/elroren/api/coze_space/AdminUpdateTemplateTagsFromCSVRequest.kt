/*
 * Holds the admin request to update template tags from a CSV file stored at tosPath, with two
 * optional flags. toJson and fromJson use the same three snake_case keys, so an instance survives
 * a round trip unchanged.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class AdminUpdateTemplateTagsFromCSVRequest(
    val isRunWf: Boolean? = null,
    val isUpdate: Boolean? = null,
    val tosPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_run_wf" to bamValueOrNull(this.isRunWf),
            "is_update" to bamValueOrNull(this.isUpdate),
            "tos_path" to bamValueOrNull(this.tosPath),
        )
    }

    companion object {
        /**
         * Returns null for a null object. Absent keys become null fields, so callers cannot tell
         * an omitted flag from an unset one.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateTagsFromCSVRequest? {
            if (json == null) {
                return null
            }
            return AdminUpdateTemplateTagsFromCSVRequest(
                isRunWf = readBoolean(json.fields["is_run_wf"]),
                isUpdate = readBoolean(json.fields["is_update"]),
                tosPath = readString(json.fields["tos_path"]),
            )
        }
    }
}
