/*
 * Wraps an optional subscribe plan extra and converts it to and from a JSON-like object. toJson
 * and fromJson share the key subscribe_plan_extra, and parsing the nested value is handed to
 * DoudianDoudianSubscribePlanExtra.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DoudianDoudianOrderBizExtra(
    val subscribePlanExtra: DoudianDoudianSubscribePlanExtra? = null
) : BamJsonSerializable {
    /**
     * Writes the single field under its snake_case key and leaves conversion of the nested object
     * to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subscribe_plan_extra" to subscribePlanExtra.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianOrderBizExtra? {
            // A null object yields null rather than an instance with every field unset, so callers
            // can tell absent from empty.
            if (json == null) return null
            return DoudianDoudianOrderBizExtra(
                subscribePlanExtra = json.fields["subscribe_plan_extra"].readObject { DoudianDoudianSubscribePlanExtra.fromJson(it) }
            )
        }
    }
}
