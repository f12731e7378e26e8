/*
 * Describes one plugin tool with its parameters, card, example, usage figures and run mode, and
 * converts it to and from a BAM object. toJson and fromJson use the same snake_case keys and must
 * change together.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiPluginToolInfo(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val parameters: List<PublicApiToolParameter>? = null,
    val cardInfo: PublicApiCardInfo? = null,
    val example: PublicApiPluginToolExample? = null,
    val callAmount: Double? = null,
    val successRate: Double? = null,
    val avgExecTime: Double? = null,
    val botsUseCount: Double? = null,
    val runMode: PublicApiPluginRunMode? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamInt64NumberOrNull(id),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "parameters" to bamValueOrNull(parameters),
            "card_info" to bamValueOrNull(cardInfo),
            "example" to bamValueOrNull(example),
            "call_amount" to bamValueOrNull(callAmount),
            "success_rate" to bamValueOrNull(successRate),
            "avg_exec_time" to bamValueOrNull(avgExecTime),
            "bots_use_count" to bamValueOrNull(botsUseCount),
            "run_mode" to bamValueOrNull(runMode)
        )
    companion object {
        // Each parameters element is read through readObject into PublicApiToolParameter.fromJson;
        // run_mode is the one field whose raw value goes straight to
        // PublicApiPluginRunMode.fromJson without readObject.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPluginToolInfo? {
            json ?: return null
            // Arguments are positional, so their order must follow the constructor; the four
            // Double readers in a row would swap values silently if reordered.
            return PublicApiPluginToolInfo(
                readInt64(json.fields["id"]),
                readString(json.fields["name"]),
                readString(json.fields["description"]),
                readList(json.fields["parameters"]) { value ->
                    readObject(value) { PublicApiToolParameter.fromJson(it) }
                },
                readObject(json.fields["card_info"]) { PublicApiCardInfo.fromJson(it) },
                readObject(json.fields["example"]) { PublicApiPluginToolExample.fromJson(it) },
                readDouble(json.fields["call_amount"]),
                readDouble(json.fields["success_rate"]),
                readDouble(json.fields["avg_exec_time"]),
                readDouble(json.fields["bots_use_count"]),
                PublicApiPluginRunMode.fromJson(json.fields["run_mode"])
            )
        }
    }
}
