/*
 * Maps OAuth authorization status to the wire numbers 1.0 and 2.0.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SpaceExtensionOAuthStatus(
    override val wireValue: BamValue
) : BamWireEnum {

    Authorized(BamValue.NumberValue(1.0)),

    Unauthorized(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text rather than the values themselves; input whose text matches neither
         * entry yields null.
         */
        fun fromJson(value: BamValue?): SpaceExtensionOAuthStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
