/*
 * Maps four bind states to numeric wire values 1 to 4 and back.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class PublicDeployAuthBindStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    NeedAuthorize(BamValue.NumberValue(1.0)),
    BindSuccess(BamValue.NumberValue(2.0)),
    BoundToOtherProject(BamValue.NumberValue(3.0)),
    BoundToOtherUser(BamValue.NumberValue(4.0));

    public companion object {
        /**
         * Compares the getWireText of each entry with that of the input, so NumberValue(2.0) gives
         * BindSuccess and an unmatched value gives null.
         */
        public fun fromJson(value: BamValue?): PublicDeployAuthBindStatus? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
