/*
 * Lists the three audit states with numeric wire codes, and fromJson maps an incoming BamValue
 * back to the entry whose code matches.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 *  <ul>
 *    <li>0：正在审核</li>
 *    <li>1：审核成功</li>
 *    <li>2：审核失败</li>
 *    </ul>
*/
public enum class CommonStructAuditStatus(
    public override val wireValue: BamValue,
) : BamWireEnum {
    Auditing(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Compares by wireText rather than by BamValue equality. A value matching no entry returns
         * null.
         */
        public fun fromJson(value: BamValue?): CommonStructAuditStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
