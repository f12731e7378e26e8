/*
 * Pairs an optional terminate plan kind with optional content text, and converts the pair to and
 * from a BamValue object under the keys plan and content.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiTerminatePlan(
    public val plan: DeveloperApiTerminatePlanType? = null,
    public val content: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "plan" to plan.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTerminatePlan? {
            if (json == null) return null
            return DeveloperApiTerminatePlan(
                plan = DeveloperApiTerminatePlanType.fromJson(json.fields.get("plan")),
                content = json.fields.get("content").readString(),
            )
        }
    }
}
