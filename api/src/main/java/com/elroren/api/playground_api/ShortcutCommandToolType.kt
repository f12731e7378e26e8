/*
 * Lists the tool kinds a shortcut command can call, each tied to a numeric wire value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 用与组装tool参数的类型
 */
public enum class  ShortcutCommandToolType(public override val wireValue: BamValue) : BamWireEnum {
    ToolTypeWorkFlow(BamValue.NumberValue(1.0)),
    ToolTypePlugin(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        /**
         * Matches by comparing getWireText forms, so NumberValue(2.0) resolves to ToolTypePlugin.
         * A value matching no entry gives null.
         */
        public fun fromJson(`value`: BamValue?): ShortcutCommandToolType? = entries.firstOrNull { item -> getWireText(item.wireValue) == value?.let { getWireText(it) } }
    }
}
