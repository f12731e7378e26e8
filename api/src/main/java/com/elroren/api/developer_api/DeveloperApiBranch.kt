/*
 * Lists the bot branches with numeric wire codes 0 to 3 and looks up a branch from its wire value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBranch(override val wireValue: BamValue) : BamWireEnum {
    Undefined(wireValue = BamValue.NumberValue(0.0)),
    PersonalDraft(wireValue = BamValue.NumberValue(1.0)),
    Base(wireValue = BamValue.NumberValue(2.0)),
    Publish(wireValue = BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * An input such as 5.0 matches no entry and returns null, not Undefined, because Undefined
         * matches only the code 0.
         */
        fun fromJson(value: BamValue?): DeveloperApiBranch? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
