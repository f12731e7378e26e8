/*
 * Ties each trigger type to a numeric wire value and resolves incoming values back to an entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundAnswerActionTriggerType(override val wireValue: com.elroren.api.BamValue) : BamWireEnum {
    Direct(BamValue.NumberValue(1.0)),

    WebView(BamValue.NumberValue(2.0)),

    SendMessage(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matching is by wireText, so a value with the same text as NumberValue(2.0) resolves to
         * WebView. Any value with no matching text gives null.
         */
        fun fromJson(value: com.elroren.api.BamValue?): PlaygroundAnswerActionTriggerType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
