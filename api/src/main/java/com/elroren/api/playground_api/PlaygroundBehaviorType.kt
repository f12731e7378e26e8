/*
 * Maps the two behavior kinds, visit and edit, to the numeric wire values 1 and 2.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 1访问；2编辑
 */
enum class PlaygroundBehaviorType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Visit(BamValue.NumberValue(1.0)), //1

    Edit(BamValue.NumberValue(2.0)), //2
    ;

    companion object {
        /**
         * Compares each entry's wireText with the input's, so an unmatched value gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundBehaviorType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
