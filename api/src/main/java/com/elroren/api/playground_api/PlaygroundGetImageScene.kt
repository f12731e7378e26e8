/*
 * Names the scenes an image request can ask for, each tied to the number sent on the wire: 0 for
 * Onboarding and 1 for BackgroundImage.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundGetImageScene(
    override val wireValue: BamValue,
) : BamWireEnum {
    Onboarding(BamValue.NumberValue(0.0)),
    BackgroundImage(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Lookup compares wire text, so a received 0.0 selects Onboarding, and unmatched text
         * gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundGetImageScene? = entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
    }
}
