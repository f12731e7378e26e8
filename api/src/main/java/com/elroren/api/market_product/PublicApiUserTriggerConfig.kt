/*
 * Wraps one optional trigger setting, which toJson writes under trigger_enabled and fromJson
 * rebuilds from that key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicApiUserTriggerConfig(
    val triggerEnabled: PublicApiTriggerEnable? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trigger_enabled" to bamValueOrNull(triggerEnabled),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUserTriggerConfig? = json?.let {
            // The raw field goes straight to PublicApiTriggerEnable.fromJson, which decides how an
            // absent key parses.
            PublicApiUserTriggerConfig(
                triggerEnabled = PublicApiTriggerEnable.fromJson(it.fields["trigger_enabled"]),
            )
        }
    }
}
