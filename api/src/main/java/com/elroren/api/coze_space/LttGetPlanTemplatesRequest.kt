/*
 * Plan-templates request with no fields: toJson always yields an empty object, and fromJson
 * ignores the contents, returning null only for null input.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class LttGetPlanTemplatesRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LttGetPlanTemplatesRequest? {
            if (json == null) return null
            return LttGetPlanTemplatesRequest()
        }
    }
}
