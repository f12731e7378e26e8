/*
 * Lists the DNS record types, with A as 1 and CNAME as 2, and maps a wire value back to its type
 * by matching wire text.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployVerifyRecordType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * A 记录
     */
    A(BamValue.NumberValue(1.0)),

    /**
     * CNAME 别名
     */
    CNAME(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployVerifyRecordType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
