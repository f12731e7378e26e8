/*
 * Maps the numeric wire codes 1 to 3 for a publishing user's authorization state onto enum
 * entries.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class PublishUserAuthStatus(public override val wireValue: BamValue) : BamWireEnum {
    Authorized(BamValue.NumberValue(1.0)),
    UnAuthorized(BamValue.NumberValue(2.0)),
    Authorizing(BamValue.NumberValue(3.0));

    public companion object {
        /**
         * Compares wireText rather than BamValue objects; the first entry whose code matches wins,
         * and a code with no match gives null.
         */
        public fun fromJson(value: BamValue?): PublishUserAuthStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
