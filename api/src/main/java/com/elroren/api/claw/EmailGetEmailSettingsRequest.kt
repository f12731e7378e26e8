/*
 * A request with no parameters: toJson always emits an empty object, and fromJson ignores the
 * contents, returning null only for null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class EmailGetEmailSettingsRequest : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailGetEmailSettingsRequest? =
            json?.let { EmailGetEmailSettingsRequest() }
    }
}
