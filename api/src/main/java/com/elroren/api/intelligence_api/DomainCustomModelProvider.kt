/*
 * Maps a custom model provider's settings between this data class and a BAM object keyed by
 * snake_case names. toJson writes all five properties under fixed keys, and fromJson reads the
 * same keys back. Renaming a key therefore means changing both methods.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DomainCustomModelProvider(
    val provider: String? = null,
    val displayName: String? = null,
    val defaultBaseUrl: String? = null,
    val supportPullModelList: Boolean? = null,
    val docUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "provider" to bamValueOrNull(provider),
        "display_name" to bamValueOrNull(displayName),
        "default_base_url" to bamValueOrNull(defaultBaseUrl),
        "support_pull_model_list" to bamValueOrNull(supportPullModelList),
        "doc_url" to bamValueOrNull(docUrl),
    )

    companion object {
        // Returns null when no object is given. Otherwise it passes the values positionally, so
        // their order must match the constructor's property order. The support_pull_model_list key
        // is read with readBoolean, and the other keys with readString.
        fun fromJson(json: BamValue.ObjectValue?): DomainCustomModelProvider? {
            if (json == null) return null
            return DomainCustomModelProvider(
                readString(json.fields["provider"]),
                readString(json.fields["display_name"]),
                readString(json.fields["default_base_url"]),
                readBoolean(json.fields["support_pull_model_list"]),
                readString(json.fields["doc_url"]),
            )
        }
    }
}
