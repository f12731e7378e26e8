/*
 * Holds the podcast modes a resource offers, and maps them to and from a BamValue object under
 * mode_options. Each list entry is decoded by ResourcePodcastMode.fromJson, which in turn decodes
 * that mode's voices.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourcePodcastConfig(
    val modeOptions: List<ResourcePodcastMode>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("mode_options" to bamValueOrNull(modeOptions))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourcePodcastConfig? {
            // A null object gives null rather than an empty config.
            if (json == null) return null
            return ResourcePodcastConfig(
                modeOptions = readList(json.fields["mode_options"]) { item -> readObject(item) { ResourcePodcastMode.fromJson(it) } }
            )
        }
    }
}
