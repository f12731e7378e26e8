/*
 * An empty callback response: toJson writes an object with no fields, and fromJson ignores the
 * contents, returning null only for null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeClawGatewayVideoVolcVodCallbackResponse : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVolcVodCallbackResponse? =
            json?.let { CozeClawGatewayVideoVolcVodCallbackResponse() }
    }
}
