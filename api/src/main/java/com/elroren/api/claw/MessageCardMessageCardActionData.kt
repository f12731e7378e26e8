/*
 * Models an action's data payload that carries no fields: it always serializes to an empty object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class MessageCardMessageCardActionData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        /**
         * Any non-null object, whatever its keys, yields a new empty instance, and null yields
         * null.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageCardMessageCardActionData? {
            if (json == null) {
                return null
            }
            return MessageCardMessageCardActionData()
        }
    }
}
