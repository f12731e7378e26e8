/*
 * Matches an incoming wire value to a category by comparing getWireText of each entry with that of
 * the input, so only the text form decides the match.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDeployConnectorCategory(override val wireValue: BamValue) : BamWireEnum {
    Official(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): CommonDeployConnectorCategory? {
            // A value that matches no entry yields null rather than an error.
            return entries.firstOrNull { encoded -> encoded.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
