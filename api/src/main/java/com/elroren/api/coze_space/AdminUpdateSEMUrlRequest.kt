/*
 * Carries the fields for updating an entry by id: an experiment URL, a compare URL and a
 * description. It converts them to and from a BamValue object whose keys are snake_case.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminUpdateSEMUrlRequest(
    val id: String? = null,
    val experimentUrl: String? = null,
    val compareUrl: String? = null,
    val description: String? = null
) : BamJsonSerializable {
    /**
     * id is a String here but is written as an int64 number, matching readInt64 in fromJson; the
     * URLs and description are written as plain values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "experiment_url" to experimentUrl.bamValueOrNull(),
        "compare_url" to compareUrl.bamValueOrNull(),
        "description" to description.bamValueOrNull()
    )

    companion object {
        // A null object gives null. A key missing from fields passes null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateSEMUrlRequest? {
            if (json == null) {
                return null
            }
            return AdminUpdateSEMUrlRequest(
                id = readInt64(json.fields["id"]),
                experimentUrl = readString(json.fields["experiment_url"]),
                compareUrl = readString(json.fields["compare_url"]),
                description = readString(json.fields["description"])
            )
        }
    }
}
