/*
 * Pairs each auth kind with a numeric wire value, and fromJson reverses the mapping by comparing
 * the getWireText output of the input with that of every entry.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonAuthType(public override val wireValue: BamValue) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    APIKey(BamValue.NumberValue(1.0)),
    Oauth3LO(BamValue.NumberValue(2.0)),
    Oauth2LO(BamValue.NumberValue(3.0)),
    SAT(BamValue.NumberValue(4.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonAuthType? {
            val key = value?.getWireText()
            // The wire values here are distinct, so at most one entry can match, and no match
            // yields null.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
