/*
 * Lists the branch kinds, each bound to a numeric wire value, and resolves an incoming value to
 * its entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundBranch(override val wireValue: BamValue) : BamWireEnum {
    /** 未定义 */
    Undefined(BamValue.NumberValue(0.0)),

    /** 个人草稿 */
    PersonalDraft(BamValue.NumberValue(1.0)),

    /** 基线版本 */
    Base(BamValue.NumberValue(2.0)),

    /** 已发布版本 */
    Publish(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Entries are matched by wireText, so input equal in text to NumberValue(2.0) gives Base,
         * and unmatched input gives null.
         */
        fun fromJson(value: BamValue?): PlaygroundBranch? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
