/*
 * Maps feature-access dimension kinds to numeric wire values and back, so JSON carries a number
 * rather than the entry name.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class FeatureAccessFeatureAccessDimensionType(
    public override val wireValue: BamValue
) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    SystemRole(BamValue.NumberValue(1.0)),
    Organization(BamValue.NumberValue(2.0)),
    Member(BamValue.NumberValue(3.0)),
    Space(BamValue.NumberValue(4.0));

    public companion object {
        /**
         * Compares getWireText of each entry's wire value with that of the input, returning the
         * first match in declaration order, or null when none matches.
         */
        public fun fromJson(value: BamValue?): FeatureAccessFeatureAccessDimensionType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }

    }
}
