/*
 * Names the kinds of deployment unit, such as development, production and audit, each tied to a
 * wire number, and finds the unit for a received value by comparing wire text.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployUnitType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 未知
     */
    Unknown(BamValue.NumberValue(0.0)),

    /**
     * 开发单元
     */
    Dev(BamValue.NumberValue(1.0)),

    /**
     * 正式单元
     */
    Prod(BamValue.NumberValue(2.0)),

    /**
     * 审核单元
     */
    Audit(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployUnitType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
