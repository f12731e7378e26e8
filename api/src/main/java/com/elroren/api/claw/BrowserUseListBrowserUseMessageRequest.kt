/*
 * Request with no fields for listing browser-use messages; toJson always produces an empty object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class BrowserUseListBrowserUseMessageRequest : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null object, whatever keys it holds, yields a new instance; only null input
        // returns null.
        fun fromJson(json: BamValue.ObjectValue?): BrowserUseListBrowserUseMessageRequest? {
            if (json == null) return null
            return BrowserUseListBrowserUseMessageRequest(
            )
        }
    }
}
