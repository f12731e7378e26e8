/*
 * Maps three authorization states to numeric wire values 1, 2 and 3; fromJson picks the entry
 * whose wire text equals the input's, or null when none matches.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiAuthStatus(override val wireValue: BamValue) : BamWireEnum {
    Authorized(BamValue.NumberValue(1.0)),
    Unauthorized(BamValue.NumberValue(2.0)),
    Authorizing(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiAuthStatus? {
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
