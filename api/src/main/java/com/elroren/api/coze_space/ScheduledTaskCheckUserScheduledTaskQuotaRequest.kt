/*
 * A request contract with no fields, written to the wire as an empty JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ScheduledTaskCheckUserScheduledTaskQuotaRequest : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskCheckUserScheduledTaskQuotaRequest? {
            // Only a missing object gives null; any keys a present object holds are ignored.
            if (json == null) return null
            return ScheduledTaskCheckUserScheduledTaskQuotaRequest()
        }
    }
}
