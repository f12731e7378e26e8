/*
 * Collects an expert agent's optional per-feature settings in one object and maps it to and from a
 * BamValue object. The keys are snake_case even though the properties are camelCase. Six entries
 * are typed configs, each built by its own class's fromJson called through readObject.
 * external_config instead stays a map of raw BamValue entries. toJson and fromJson each list the
 * same seven keys, so both must be edited together.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class ExpertAgentExpertAgentConfig(
    val userResearchConfig: ExpertAgentUserResearchConfig? = null,
    val stockConfig: ExpertAgentStockConfig? = null,
    val analyzePublicOpinionConfig: ExpertAgentAnalyzePublicOpinionConfig? = null,
    val externalConfig: Map<String, BamValue>? = null,
    val milvConfig: ExpertAgentMilvConfig? = null,
    val tongchengAgentConfig: ExpertAgentTongChengTravelAgentConfig? = null,
    val articleConfig: ExpertAgentArticleConfig? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_research_config" to bamValueOrNull(userResearchConfig),
            "stock_config" to bamValueOrNull(stockConfig),
            "analyze_public_opinion_config" to bamValueOrNull(analyzePublicOpinionConfig),
            "external_config" to bamValueOrNull(externalConfig),
            "milv_config" to bamValueOrNull(milvConfig),
            "tongcheng_agent_config" to bamValueOrNull(tongchengAgentConfig),
            "article_config" to bamValueOrNull(articleConfig)
        )


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExpertAgentConfig? {
            // A null input gives a null config, the same as ExpertAgentDraftConfig.fromJson.
            if (json == null) return null
            return    ExpertAgentExpertAgentConfig (
                userResearchConfig =  readObject(json.fields["user_research_config"]) { ExpertAgentUserResearchConfig.fromJson(it) },
                stockConfig =  readObject(json.fields["stock_config"]) { ExpertAgentStockConfig.fromJson(it) },
                analyzePublicOpinionConfig =  readObject(json.fields["analyze_public_opinion_config"]) { ExpertAgentAnalyzePublicOpinionConfig.fromJson(it) },
                externalConfig =  readJsonObject(json.fields["external_config"]),
                milvConfig =  readObject(json.fields["milv_config"]) { ExpertAgentMilvConfig.fromJson(it) },
                tongchengAgentConfig =  readObject(json.fields["tongcheng_agent_config"]) { ExpertAgentTongChengTravelAgentConfig.fromJson(it) },
                articleConfig =  readObject(json.fields["article_config"]) { ExpertAgentArticleConfig.fromJson(it) },
            )
        }
    }
}
