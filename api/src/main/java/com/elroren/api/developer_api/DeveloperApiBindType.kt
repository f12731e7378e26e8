/*
 * Lists the bind types the developer API exchanges, each tied to a numeric wire value from 1 to 9,
 * and maps an incoming value back to its entry.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiBindType(override val wireValue: BamValue) : BamWireEnum {
    NoBindRequired(BamValue.NumberValue(1.0)),
    AuthBind(BamValue.NumberValue(2.0)),
    KvBind(BamValue.NumberValue(3.0)),
    KvAuthBind(BamValue.NumberValue(4.0)),
    ApiBind(BamValue.NumberValue(5.0)),
    WebSDKBind(BamValue.NumberValue(6.0)),
    StoreBind(BamValue.NumberValue(7.0)),
    AuthAndConfig(BamValue.NumberValue(8.0)),
    ConnectorCustom(BamValue.NumberValue(9.0)),
    ;

    companion object {
        /**
         * Both sides are compared through getWireText, so NumberValue(3.0) resolves to KvBind, and
         * a value that matches no entry yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiBindType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}
