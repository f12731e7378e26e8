/*
 * Request with no fields: toJson always emits an empty object, and fromJson ignores the object's
 * contents and returns null only when given null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeprecatedCheckInWaitListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedCheckInWaitListRequest? {
            json ?: return null
            return DeprecatedCheckInWaitListRequest()
        }
    }
}
