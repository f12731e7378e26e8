/*
 * Holds optional market details of a public API plugin and converts them to and from BamValue
 * objects. toJson writes each property under a snake_case key, and fromJson reads the same keys
 * back. Nested tool, connector and benefit-report objects are handed to those types' own fromJson.
 * Every property defaults to null, so an instance can be built with only the fields that are
 * known.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Counts, rates and times are held as Double, while spaceId and materialId are Strings that travel
 * on the wire as 64-bit numbers.
 */
data class PublicApiPluginExtraInfo(
    val tools: List<PublicApiPluginToolInfo>? = null,
    val totalApiCount: Double? = null,
    val botsUseCount: Double? = null,
    val hasPrivateStatement: Boolean? = null,
    val privateStatement: String? = null,
    val associatedBotsUseCount: Double? = null,
    val isPremium: Boolean? = null,
    val isOfficial: Boolean? = null,
    val callAmount: Double? = null,
    val successRate: Double? = null,
    val avgExecTime: Double? = null,
    val isDefaultIcon: Boolean? = null,
    val spaceId: String? = null,
    val materialId: String? = null,
    val connectors: List<PublicApiPluginConnectorInfo>? = null,
    val pluginType: ProductCommonPluginType? = null,
    val pluginBenefitReportConfig: PublicApiPluginBenefitReportConfig? = null,
    val briefIntro: String? = null,
    val useScene: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Keys here must match those read in fromJson, or a written value would not be found on
        // reading. spaceId and materialId go through bamInt64NumberOrNull instead of
        // bamValueOrNull, so their String is emitted as a number field, and fromJson reads it back
        // with readInt64.
        return bamObject(
            "tools" to bamValueOrNull(tools),
            "total_api_count" to bamValueOrNull(totalApiCount),
            "bots_use_count" to bamValueOrNull(botsUseCount),
            "has_private_statement" to bamValueOrNull(hasPrivateStatement),
            "private_statement" to bamValueOrNull(privateStatement),
            "associated_bots_use_count" to bamValueOrNull(associatedBotsUseCount),
            "is_premium" to bamValueOrNull(isPremium),
            "is_official" to bamValueOrNull(isOfficial),
            "call_amount" to bamValueOrNull(callAmount),
            "success_rate" to bamValueOrNull(successRate),
            "avg_exec_time" to bamValueOrNull(avgExecTime),
            "is_default_icon" to bamValueOrNull(isDefaultIcon),
            "space_id" to bamInt64NumberOrNull(spaceId),
            "material_id" to bamInt64NumberOrNull(materialId),
            "connectors" to bamValueOrNull(connectors),
            "plugin_type" to bamValueOrNull(pluginType),
            "plugin_benefit_report_config" to bamValueOrNull(pluginBenefitReportConfig),
            "brief_intro" to bamValueOrNull(briefIntro),
            "use_scene" to bamValueOrNull(useScene)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPluginExtraInfo? {
            // A null object yields null, not an instance with every field null.
            if (json == null) {
                return null
            }

            // Each key is read on its own. List items are unwrapped with readObject and built by
            // the element type's fromJson, while plugin_type passes the raw value straight to
            // ProductCommonPluginType.fromJson.
            return PublicApiPluginExtraInfo(
                tools = readList(json.fields["tools"]) { item -> readObject(item) { input -> PublicApiPluginToolInfo.fromJson(input) } },
                totalApiCount = readDouble(json.fields["total_api_count"]),
                botsUseCount = readDouble(json.fields["bots_use_count"]),
                hasPrivateStatement = readBoolean(json.fields["has_private_statement"]),
                privateStatement = readString(json.fields["private_statement"]),
                associatedBotsUseCount = readDouble(json.fields["associated_bots_use_count"]),
                isPremium = readBoolean(json.fields["is_premium"]),
                isOfficial = readBoolean(json.fields["is_official"]),
                callAmount = readDouble(json.fields["call_amount"]),
                successRate = readDouble(json.fields["success_rate"]),
                avgExecTime = readDouble(json.fields["avg_exec_time"]),
                isDefaultIcon = readBoolean(json.fields["is_default_icon"]),
                spaceId = readInt64(json.fields["space_id"]),
                materialId = readInt64(json.fields["material_id"]),
                connectors = readList(json.fields["connectors"]) { item -> readObject(item) { input -> PublicApiPluginConnectorInfo.fromJson(input) } },
                pluginType = ProductCommonPluginType.fromJson(json.fields["plugin_type"]),
                pluginBenefitReportConfig = readObject(json.fields["plugin_benefit_report_config"]) { item -> PublicApiPluginBenefitReportConfig.fromJson(item) },
                briefIntro = readString(json.fields["brief_intro"]),
                useScene = readString(json.fields["use_scene"])
            )
        }
    }
}
