/*
 * Groups the optional per-agent configurations of an expert agent and maps them to and from a BAM
 * object. Unlike the draft config, the keys here are snake_case, so each Kotlin property name
 * differs from its wire key. toJson and fromJson must keep the same four keys in step.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ExpertAgentExpertAgent(
    val userResearchAgent: ExpertAgentUserResearchAgent? = null,
    val stockAgent: ExpertAgentStockAgent? = null,
    /** 舆情agent */
    val analyzePublicOpinionAgent: ExpertAgentAnalyzePublicOpinionAgent? = null,
    val milvAgent: ExpertAgentMilvAgent? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_research_agent" to bamValueOrNull(userResearchAgent),
        "stock_agent" to bamValueOrNull(stockAgent),
        "analyze_public_opinion_agent" to bamValueOrNull(analyzePublicOpinionAgent),
        "milv_agent" to bamValueOrNull(milvAgent),
    )

    companion object {
        // A null object yields null. Each sub-agent field is passed through readObject, which
        // hands it to the matching type's own fromJson, so parsing of nested agents stays with
        // those types.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentExpertAgent? {
            return if (json == null) null else ExpertAgentExpertAgent(
                userResearchAgent = json.fields["user_research_agent"].readObject { ExpertAgentUserResearchAgent.fromJson(it) },
                stockAgent = json.fields["stock_agent"].readObject { ExpertAgentStockAgent.fromJson(it) },
                analyzePublicOpinionAgent = json.fields["analyze_public_opinion_agent"].readObject { ExpertAgentAnalyzePublicOpinionAgent.fromJson(it) },
                milvAgent = json.fields["milv_agent"].readObject { ExpertAgentMilvAgent.fromJson(it) },
            )
        }
    }
}
