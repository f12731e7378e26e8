/*
 * Serializes to an empty JSON object; fromJson ignores every field, building a new instance from
 * any non-null object and returning null only for null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Carries no fields: getGlobalUnread sends an empty body.
 */
class UnreadGetGlobalUnreadRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UnreadGetGlobalUnreadRequest? = json?.let {
            UnreadGetGlobalUnreadRequest()
        }
    }
}
