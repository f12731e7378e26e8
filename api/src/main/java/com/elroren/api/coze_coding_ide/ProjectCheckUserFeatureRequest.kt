/*
 * Carries a list of ProjectFeatureKey values as a BamValue object under the single key
 * feature_keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

public data class ProjectCheckUserFeatureRequest(
    public val featureKeys: List<ProjectFeatureKey>? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "feature_keys" to bamValueOrNull(this.featureKeys)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectCheckUserFeatureRequest? {
            if (json == null) return null
            // readList converts each list element with ProjectFeatureKey.fromJson; a null input
            // returns null without reading any field.
            return ProjectCheckUserFeatureRequest(
                featureKeys = readList(json.fields["feature_keys"]) { ProjectFeatureKey.fromJson(it) }
            )
        }
    }
}
