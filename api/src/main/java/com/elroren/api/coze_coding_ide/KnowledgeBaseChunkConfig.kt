/*
 * Holds the chunking settings carried by the batch import request: a separator, a max token value
 * and two cleanup flags. toJson and fromJson map each setting to its snake_case key.
 */
package com.elroren.api.coze_coding_ide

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
    val removeUrlsEmails: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "separator" to separator.bamValueOrNull(),
        "max_tokens" to maxTokens.bamInt64NumberOrNull(),
        "remove_extra_spaces" to removeExtraSpaces.bamValueOrNull(),
        "remove_urls_emails" to removeUrlsEmails.bamValueOrNull()
    )
    companion object {
        // Returns null only when json is null. The two flags are read with readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseChunkConfig? = if (json == null) null else KnowledgeBaseChunkConfig(
            separator = json.fields["separator"].readString(),
            maxTokens = json.fields["max_tokens"].readInt64(),
            removeExtraSpaces = json.fields["remove_extra_spaces"].readBoolean(),
            removeUrlsEmails = json.fields["remove_urls_emails"].readBoolean()
        )
    }
}
