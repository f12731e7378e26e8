/*
 * Defines the model scene, whose only entry, Douyin, has wire number 1, and decodes a wire value
 * back into it, returning null when nothing matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class PlaygroundModelScene(override val wireValue: BamValue) : BamWireEnum {
    Douyin(BamValue.NumberValue(1.0));

    public companion object {
        public fun fromJson(value: BamValue?): PlaygroundModelScene? = PlaygroundModelScene.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
