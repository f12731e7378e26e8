/*
 * Pairs each prompt mode with a numeric wire value and resolves an incoming value back to its
 * mode.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 检索 Prompt 模式
 * 0: 标准模式
 * 1: 前缀 Prompt 模式
 */
enum class SearchPromptMode(override val wireValue: BamValue) : BamWireEnum {
    Standard(BamValue.NumberValue(0.0)),
    PrefixPrompt(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): SearchPromptMode? {
            return entries.find {
                // Matches on the wire text of each entry and of value, taking the first hit; with
                // no match the result is null.
                getWireText(it.wireValue) == value?.let { getWireText(it) }
            }
        }
    }
}
