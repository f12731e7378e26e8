/*
 * Represents the desktop-listing request, which carries no parameters.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DesktopListDesktopRequest : BamJsonSerializable {
    /**
     * Always serialises to an empty object, and fromJson ignores the contents, only checking for
     * null.
     */
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopListDesktopRequest? {
            if (json == null) return null
            return DesktopListDesktopRequest()
        }
    }
}
