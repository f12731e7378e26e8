/*
 * Lists the two data set scopes, each tied to a numeric wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiDataSetScopeType(override val wireValue: BamValue) : BamWireEnum {
    ScopeAll(BamValue.NumberValue(1.0)),
    ScopeSelf(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches by wire text, so input 1.0 gives ScopeAll, and a value no entry matches gives
         * null.
         */
        fun fromJson(value: BamValue?): DeveloperApiDataSetScopeType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
