/*
 * Maps the two prompt modes to the numeric wire values 0 and 1, and back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonPromptMode(override val wireValue: BamValue) : BamWireEnum {
	Standard(BamValue.NumberValue(0.0)),
	PrefixPrompt(BamValue.NumberValue(1.0)),
	;

	companion object {
		/**
		 * Both sides are compared by their wire text, and a value that matches no entry gives
		 * null.
		 */
		fun fromJson(value: BamValue?): BotCommonPromptMode? = BotCommonPromptMode.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
	}
}
