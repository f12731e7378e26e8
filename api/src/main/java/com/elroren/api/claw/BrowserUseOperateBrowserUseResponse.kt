/*
 * Stands for an empty browser operation reply: toJson always emits an object with no fields, and
 * fromJson ignores any content.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BrowserUseOperateBrowserUseResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BrowserUseOperateBrowserUseResponse? {
            // Only a null input returns null.
            if (json == null) return null
            return BrowserUseOperateBrowserUseResponse()
        }
    }
}
