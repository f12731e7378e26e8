/*
 * Maps the two recognition modes to the numeric wire values 1 and 2, and decodes them back. No
 * entry uses 0.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonRecognitionMode(override val wireValue: BamValue) : BamWireEnum {
	FunctionCall(BamValue.NumberValue(1.0)),
	Independent(BamValue.NumberValue(2.0)),
	;

	companion object {
		/**
		 * Matching goes through wire text, and an unknown value gives null.
		 */
		fun fromJson(value: BamValue?): BotCommonRecognitionMode? = BotCommonRecognitionMode.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
	}
}
