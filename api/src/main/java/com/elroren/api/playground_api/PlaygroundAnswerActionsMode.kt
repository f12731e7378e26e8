/*
 * Lists the two answer-action modes: Default is sent as 1 and Customize as 2.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundAnswerActionsMode(override val wireValue: com.elroren.api.BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(1.0)),

    Customize(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Because lookup compares wireText and returns the first match, entry order matters only
         * if two entries share a wire value.
         */
        fun fromJson(value: com.elroren.api.BamValue?): PlaygroundAnswerActionsMode? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
