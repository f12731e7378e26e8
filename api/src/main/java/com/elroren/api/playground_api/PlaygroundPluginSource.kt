/*
 * Maps plugin source kinds to the numeric wire values 1 to 4 and finds the entry whose wire text
 * matches an incoming value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundPluginSource(override val wireValue: BamValue) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0)),
    Workflow(BamValue.NumberValue(2.0)),
    ShortcutCommand(BamValue.NumberValue(3.0)),
    Task(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundPluginSource? {
            // Returns null when no entry's wire text equals the value's.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
