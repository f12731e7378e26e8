/*
 * Holds the settings of an expert agent's drafting setup and converts them to and from a BAM
 * object value. toJson writes each property under a key equal to its Kotlin name, and fromJson
 * reads the same keys back. Renaming a key in one method without the other breaks the round trip.
 * The nested language value is handed to ExpertAgentLanguage in both directions.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ExpertAgentDraftConfig(
    val name: String? = null,
    /** 背景描述 */
    val background: String? = null,
    /** 合同最小字数 */
    val contractMinLength: Double? = null,
    /** 合同最大字数 */
    val contractMaxLength: Double? = null,
    /** 文档最小长度 */
    val draftMinLength: Double? = null,
    /** 代表职位 */
    val representativePosition: String? = null,
    /** 优势等级 */
    val advantageLevel: Double? = null,
    val language: ExpertAgentLanguage? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "background" to bamValueOrNull(background),
        "contractMinLength" to bamValueOrNull(contractMinLength),
        "contractMaxLength" to bamValueOrNull(contractMaxLength),
        "draftMinLength" to bamValueOrNull(draftMinLength),
        "representativePosition" to bamValueOrNull(representativePosition),
        "advantageLevel" to bamValueOrNull(advantageLevel),
        "language" to bamValueOrNull(language),
    )

    companion object {
        // Returns null only when the whole object is null. Otherwise each property comes from its
        // own field reader. The language field is passed raw to ExpertAgentLanguage.fromJson
        // rather than through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentDraftConfig? {
            return if (json == null) null else ExpertAgentDraftConfig(
                name = json.fields["name"].readString(),
                background = json.fields["background"].readString(),
                contractMinLength = json.fields["contractMinLength"].readDouble(),
                contractMaxLength = json.fields["contractMaxLength"].readDouble(),
                draftMinLength = json.fields["draftMinLength"].readDouble(),
                representativePosition = json.fields["representativePosition"].readString(),
                advantageLevel = json.fields["advantageLevel"].readDouble(),
                language = ExpertAgentLanguage.fromJson(json.fields["language"]),
            )
        }
    }
}
