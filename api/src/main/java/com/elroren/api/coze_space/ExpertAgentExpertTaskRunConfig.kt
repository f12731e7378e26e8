/*
 * Holds four optional nested run configurations for an expert task and converts them to and from a
 * BamValue object keyed by snake_case names. toJson passes each property through bamValueOrNull.
 * The companion fromJson hands each raw field to readObject with a lambda that calls the nested
 * type's own fromJson, so each nested type controls its own field layout.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ExpertAgentExpertTaskRunConfig(
    val userResearchRunConfig: ExpertAgentUserResearchRunConfig? = null,
    val stockTaskRunConfig: ExpertAgentStockTaskRunConfig? = null,
    val analyzePublicOpinionConfig: ExpertAgentAnalyzePublicOpinionConfig? = null,
    val milvConfig: ExpertAgentMilvConfig? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson below, or a round trip through JSON drops
     * that config.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_research_run_config" to bamValueOrNull(userResearchRunConfig),
        "stock_task_run_config" to bamValueOrNull(stockTaskRunConfig),
        "analyze_public_opinion_config" to bamValueOrNull(analyzePublicOpinionConfig),
        "milv_config" to bamValueOrNull(milvConfig),
    )

    companion object {
        // A null input yields a null result rather than a config whose four fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExpertTaskRunConfig? {
            if (json == null) {
                return null
            }
            return ExpertAgentExpertTaskRunConfig(
                userResearchRunConfig = readObject(json.fields["user_research_run_config"]) { nestedJson -> ExpertAgentUserResearchRunConfig.fromJson(nestedJson) },
                stockTaskRunConfig = readObject(json.fields["stock_task_run_config"]) { nestedJson -> ExpertAgentStockTaskRunConfig.fromJson(nestedJson) },
                analyzePublicOpinionConfig = readObject(json.fields["analyze_public_opinion_config"]) { nestedJson -> ExpertAgentAnalyzePublicOpinionConfig.fromJson(nestedJson) },
                milvConfig = readObject(json.fields["milv_config"]) { nestedJson -> ExpertAgentMilvConfig.fromJson(nestedJson) },
            )
        }
    }
}
