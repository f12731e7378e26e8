/*
 * Pairs each account kind with a numeric wire value, 1 or 2, and looks up a kind from an incoming
 * wire value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundCozeAccountType(override val wireValue: BamValue) : BamWireEnum {
    Personal(BamValue.NumberValue(1.0)),
    Organization(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches on wire text, so NumberValue(2.0) gives Organization. firstOrNull returns null
         * when no entry matches.
         */
        fun fromJson(value: BamValue?): PlaygroundCozeAccountType? {
            return entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
