package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Status of the desktop local file access settings.
 */
enum class DesktopLocalFileAccessStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    /** Local file access is not configured. */
    Unset(BamValue.NumberValue(0.0)),
    /** Local file access is disabled. */
    Disabled(BamValue.NumberValue(1.0)),
    /** Local file access is enabled. */
    Enabled(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Entries and input are compared by wire text. A value that matches no entry yields null
         * instead of throwing.
         */
        fun fromJson(value: BamValue?): DesktopLocalFileAccessStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
