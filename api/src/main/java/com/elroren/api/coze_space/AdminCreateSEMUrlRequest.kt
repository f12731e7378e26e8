/*
 * Carries an experiment URL, a compare URL and a description for an admin SEM URL request, and
 * turns them into a BamValue object and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminCreateSEMUrlRequest(
    val experimentUrl: String? = null,
    val compareUrl: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    /**
     * The JSON keys are snake_case while the properties are camelCase, so fromJson must read
     * exactly the "experiment_url", "compare_url" and "description" keys written here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "experiment_url" to bamValueOrNull(this.experimentUrl),
        "compare_url" to bamValueOrNull(this.compareUrl),
        "description" to bamValueOrNull(this.description),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateSEMUrlRequest? {
            // A null object yields a null request.
            json ?: return null
            return AdminCreateSEMUrlRequest(
                experimentUrl = readString(json.fields["experiment_url"]),
                compareUrl = readString(json.fields["compare_url"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
