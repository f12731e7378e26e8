/*
 * Describes one agent entry: a mode type, a file id, a separate optional config for each of three
 * modes, and a file list. toJson and fromJson map it to and from a BAM object. The three config
 * properties use snake_case keys, while type, fileId and files keep their property names. Both
 * directions must use the same key strings, or a round trip drops those fields.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Nothing here ties the chosen type to which config is set; every config is independent and may be
 * null.
 */
data class ExpertAgentMilvAgent(
    val type: ExpertAgentMilvType? = null,
    val fileId: String? = null,
    val reviewConfig: ExpertAgentReviewConfig? = null,
    val draftConfig: ExpertAgentDraftConfig? = null,
    val lawQaConfig: ExpertAgentLawQAConfig? = null,
    val files: List<ExpertAgentFile>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "fileId" to bamValueOrNull(fileId),
            "review_config" to bamValueOrNull(reviewConfig),
            "draft_config" to bamValueOrNull(draftConfig),
            "law_qa_config" to bamValueOrNull(lawQaConfig),
            "files" to bamValueOrNull(files)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentMilvAgent? {
            if (json == null) return null
            // Type is decoded by ExpertAgentMilvType.fromJson, so an unlisted number gives a null
            // type. Each config is decoded by readObject with that class's own fromJson. Files go
            // through readList, with readObject applied to each item.
            return ExpertAgentMilvAgent(
                ExpertAgentMilvType.fromJson(json.fields["type"]),
                readString(json.fields["fileId"]),
                readObject(json.fields["review_config"]) { ExpertAgentReviewConfig.fromJson(it) },
                readObject(json.fields["draft_config"]) { ExpertAgentDraftConfig.fromJson(it) },
                readObject(json.fields["law_qa_config"]) { ExpertAgentLawQAConfig.fromJson(it) },
                readList(json.fields["files"]) { item -> readObject(item) { ExpertAgentFile.fromJson(it) } }
            )
        }
    }
}
