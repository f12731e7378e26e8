/*
 * Holds an optional subscribe-plan extra and converts it to and from an object under the key
 * subscribe_plan_extra, handing the nested value to DoudianDoudianSubscribePlanExtra.fromJson
 * through readObject.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DoudianDoudianOrderBizExtra(
    val subscribePlanExtra: DoudianDoudianSubscribePlanExtra? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // This key must match the one fromJson reads, or a round trip loses the field.
        return bamObject(
            "subscribe_plan_extra" to bamValueOrNull(subscribePlanExtra)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianOrderBizExtra? {
            // A null object yields null, not an instance with an empty field.
            val obj = json ?: return null
            return DoudianDoudianOrderBizExtra(
                subscribePlanExtra = readObject(
                    obj.fields["subscribe_plan_extra"]
                ) { DoudianDoudianSubscribePlanExtra.fromJson(it) }
            )
        }
    }
}
