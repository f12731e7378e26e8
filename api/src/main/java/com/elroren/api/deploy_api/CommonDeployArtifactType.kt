/*
 * Ties seven deploy artifact kinds to wire codes 1 to 7, and fromJson turns a wire value back into
 * its kind.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("NON_EXPORTABLE_TYPE")
enum class CommonDeployArtifactType (override val wireValue: BamValue) : BamWireEnum {
    Image(BamValue.NumberValue(1.0)),
    Android(BamValue.NumberValue(2.0)),
    IOS(BamValue.NumberValue(3.0)),
    GitCode(BamValue.NumberValue(4.0)),
    FaasRuntimePkg(BamValue.NumberValue(5.0)),
    SkillPkg(BamValue.NumberValue(6.0)),
    H5(BamValue.NumberValue(7.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployArtifactType? {
            // Matching compares getWireText output rather than BamValue equality, so an input with
            // the same text as NumberValue(5.0) yields FaasRuntimePkg; no match yields null.
            val expected = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == expected }
        }

    }
}
