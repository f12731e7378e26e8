/*
 * Maps the two space kinds, Personal and Team, to the numeric wire values 1 and 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiSpaceType(override val wireValue: BamValue) : BamWireEnum {
    Personal(BamValue.NumberValue(1.0)),
    Team(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches each entry by its wireText rather than by BamValue equality, and returns null
         * when no entry matches.
         */
        fun fromJson(value: BamValue?): DeveloperApiSpaceType? = DeveloperApiSpaceType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
