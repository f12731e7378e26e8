/*
 * Onboarding status whose wire values are the numbers 0, 1 and 2.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 新手引导状态
 */
enum class CozeUserOnboardingStatus(override val wireValue: BamValue) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    Showed(BamValue.NumberValue(1.0)),
    Finished(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CozeUserOnboardingStatus? {
            // Matches by comparing getWireText of both sides, so an input matching no entry yields
            // null.
            return entries.find { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
