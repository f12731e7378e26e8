/*
 * Converts one server-reported conflict feature between Kotlin properties and a BamValue object.
 * toJson writes four snake_case keys and fromJson reads the same keys back, so a key renamed in
 * one must be renamed in the other.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ServerConflictFeatureInfo(
    val featureId: String? = null,
    val featureName: String? = null,
    val desc: String? = null,
    val affectedFiles: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Each property is wrapped by bamValueOrNull under its wire key, with affectedFiles passed as
     * the whole list.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "feature_id" to bamValueOrNull(featureId),
            "feature_name" to bamValueOrNull(featureName),
            "desc" to bamValueOrNull(desc),
            "affected_files" to bamValueOrNull(affectedFiles),
        )

    companion object {
        // A null object gives a null result rather than an instance with every field empty. Each
        // element of affected_files is read through readString.
        fun fromJson(json: BamValue.ObjectValue?): ServerConflictFeatureInfo? {
            if (json == null) return null
            return ServerConflictFeatureInfo(
                featureId = readString(json.fields["feature_id"]),
                featureName = readString(json.fields["feature_name"]),
                desc = readString(json.fields["desc"]),
                affectedFiles = readList(json.fields["affected_files"]) { readString(it) },
            )
        }
    }
}
