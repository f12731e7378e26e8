/*
 * Holds optional settings for splitting knowledge-base text into chunks, and turns them into a
 * BamValue object and back. Both directions use the same four snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class KnowledgeBaseChunkConfig(
    val separator: String? = null,
    val maxTokens: String? = null,
    val removeExtraSpaces: Boolean? = null,
    val removeUrlsEmails: Boolean? = null,
) : BamJsonSerializable {
    /**
     * max_tokens goes out through the 64-bit integer helper although maxTokens is a String, and
     * fromJson reads it back with readInt64, so the count stays text on the Kotlin side.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "separator" to bamValueOrNull(separator),
        "max_tokens" to bamInt64NumberOrNull(maxTokens),
        "remove_extra_spaces" to bamValueOrNull(removeExtraSpaces),
        "remove_urls_emails" to bamValueOrNull(removeUrlsEmails)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseChunkConfig? {
            // A null object yields a null config, not a config with every field unset.
            if (json == null) return null
            return KnowledgeBaseChunkConfig(
                separator = json.fields["separator"].readString(),
                maxTokens = json.fields["max_tokens"].readInt64(),
                removeExtraSpaces = json.fields["remove_extra_spaces"].readBoolean(),
                removeUrlsEmails = json.fields["remove_urls_emails"].readBoolean()
            )
        }
    }
}
