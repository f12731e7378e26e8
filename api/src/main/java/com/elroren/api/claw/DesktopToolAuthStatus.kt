/*
 * Lists the two tool authorisation modes, sent on the wire as the numbers 1 and 2.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DesktopToolAuthStatus(override val wireValue: BamValue) : BamWireEnum { AskWhenUse(BamValue.NumberValue(1.0)), AlwaysAllow(BamValue.NumberValue(2.0));
companion object {
/**
 * Compares wire text, so a value matching NumberValue(2.0) gives AlwaysAllow. The first match
 * wins, and no match gives null.
 */
fun fromJson(value: BamValue?): DesktopToolAuthStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
}
