/*
 * Maps a market use-case record between Kotlin properties and a BamValue JSON object, writing each
 * property under a snake_case key in toJson and reading the same keys back in fromJson. Every
 * property is optional, so a default-constructed instance is valid.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MarketUseCases(
    val label: String? = null,
    val title: String? = null,
    val content: String? = null,
    val resultsPreviewUrl: String? = null,
    val shareLink: String? = null,
) : BamJsonSerializable {
    /**
     * Renaming a key here needs the matching change in fromJson, or a round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "label" to bamValueOrNull(label),
            "title" to bamValueOrNull(title),
            "content" to bamValueOrNull(content),
            "results_preview_url" to bamValueOrNull(resultsPreviewUrl),
            "share_link" to bamValueOrNull(shareLink),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketUseCases? {
            if (json == null) return null
            return MarketUseCases(
                label = json.fields["label"].readString(),
                title = json.fields["title"].readString(),
                content = json.fields["content"].readString(),
                resultsPreviewUrl = json.fields["results_preview_url"].readString(),
                shareLink = json.fields["share_link"].readString(),
            )
        }
    }
}
