/*
 * Holds the outcome of publishing a draft bot and converts it to and from a BamValue JSON object.
 * toJson writes each property under a snake_case key, and the companion fromJson reads those same
 * keys back, so renaming a key in one needs the same rename in the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial result can be built with named
 * arguments.
 */
public data class DeveloperApiPublishDraftBotData(
    val connectorBindResult: Map<String, BamValue>? = null,
    val publishResult: Map<String, BamValue>? = null,
    val checkNotPass: Boolean? = null,
    val submitBotMarketResult: DeveloperApiSubmitBotMarketResult? = null,
    val hitManualCheck: Boolean? = null,
    val notPassReason: List<String>? = null,
    val publishMonetizationResult: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_bind_result" to bamValueOrNull(connectorBindResult),
        "publish_result" to bamValueOrNull(publishResult),
        "check_not_pass" to bamValueOrNull(checkNotPass),
        "submit_bot_market_result" to bamValueOrNull(submitBotMarketResult),
        "hit_manual_check" to bamValueOrNull(hitManualCheck),
        "not_pass_reason" to bamValueOrNull(notPassReason),
        "publish_monetization_result" to bamValueOrNull(publishMonetizationResult),
    )

    public companion object {
        // A null input returns null instead of an instance with all fields null.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishDraftBotData? {
            if (json == null) {
                return null
            }
            // Arguments are positional, so their order must match the constructor's parameters;
            // the nested market result goes through DeveloperApiSubmitBotMarketResult.fromJson and
            // each list element through readString.
            return DeveloperApiPublishDraftBotData(
                readJsonObject(json.fields["connector_bind_result"]),
                readJsonObject(json.fields["publish_result"]),
                readBoolean(json.fields["check_not_pass"]),
                readObject(json.fields["submit_bot_market_result"]) { v: BamValue.ObjectValue ->
                    DeveloperApiSubmitBotMarketResult.fromJson(
                        v
                    )
                },
                readBoolean(json.fields["hit_manual_check"]),
                readList(json.fields["not_pass_reason"]) { v: BamValue -> readString(v) },
                readBoolean(json.fields["publish_monetization_result"]),
            )
        }
    }
}
