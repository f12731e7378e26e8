/*
 * Holds a task type, a file id, one sub-config each for review, draft and law Q&A, and a list of
 * contract files. toJson writes each field under its key, and fromJson reads the same keys back.
 * Each nested object is handed to the fromJson of its own type, and the type field is matched
 * through ExpertAgentMilvTaskType.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentMilvConfig(
    val type: ExpertAgentMilvTaskType? = null,
    val fileId: String? = null,
    val reviewConfig: ExpertAgentReviewConfig? = null,
    val draftConfig: ExpertAgentDraftConfig? = null,
    val lawQaConfig: ExpertAgentLawQAConfig? = null,
    val contractFiles: List<ExpertAgentContractFileInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "fileId" to fileId.bamValueOrNull(),
        "review_config" to reviewConfig.bamValueOrNull(),
        "draft_config" to draftConfig.bamValueOrNull(),
        "law_qa_config" to lawQaConfig.bamValueOrNull(),
        "contract_files" to contractFiles.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentMilvConfig? {
            if (json == null) return null
            return ExpertAgentMilvConfig(
                type = ExpertAgentMilvTaskType.fromJson(json.fields["type"]),
                fileId = json.fields["fileId"].readString(),
                reviewConfig = json.fields["review_config"].readObject { ExpertAgentReviewConfig.fromJson(it) },
                draftConfig = json.fields["draft_config"].readObject { ExpertAgentDraftConfig.fromJson(it) },
                lawQaConfig = json.fields["law_qa_config"].readObject { ExpertAgentLawQAConfig.fromJson(it) },
                contractFiles = json.fields["contract_files"].let { value ->
                    value.readList { it.readObject { item -> ExpertAgentContractFileInfo.fromJson(item) } }
                },
            )
        }
    }
}
