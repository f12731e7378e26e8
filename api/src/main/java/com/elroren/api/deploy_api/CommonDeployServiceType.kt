/*
 * Names the kinds of deployed service, each tied to a wire number from 0 to 3, and maps a received
 * value back to its kind by matching wire text.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployServiceType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 未知
     */
    Unknown(BamValue.NumberValue(0.0)),

    /**
     * vefaas 函数
     */
    VefaasFunction(BamValue.NumberValue(1.0)),

    ECS(BamValue.NumberValue(2.0)),

    /**
     * Pages
     */
    Pages(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Unknown comes back only for a wire value of 0. Any other unmatched value gives null.
         */
        fun fromJson(value: BamValue?): CommonDeployServiceType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
