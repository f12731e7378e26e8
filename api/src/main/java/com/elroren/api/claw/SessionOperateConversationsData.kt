/*
 * Models a payload with no fields, so toJson always writes an empty object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SessionOperateConversationsData : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionOperateConversationsData? {
            // A null object stays null; any other object, whatever its keys, gives a new instance.
            if (json == null) return null
            return SessionOperateConversationsData()
        }
    }
}
