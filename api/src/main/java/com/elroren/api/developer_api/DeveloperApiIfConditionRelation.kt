package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Represents the relationship between multiple conditions in a conditional logic branch.
 *
 * Defines how multiple conditions in a branch should be evaluated together.
 */
public enum class DeveloperApiIfConditionRelation(public override val wireValue: BamValue) : BamWireEnum {
    /**
     * All conditions must be true (logical AND)
     */
    And(BamValue.NumberValue(1.0)),

    /**
     * Any condition can be true (logical OR)
     */
    Or(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(value: BamValue?): DeveloperApiIfConditionRelation? {
            val wireOther = value?.getWireText()
            // Matching is by wire text, where 1 means And and 2 means Or, so these codes must not
            // change. Text that matches neither gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireOther }
        }
    }
}
