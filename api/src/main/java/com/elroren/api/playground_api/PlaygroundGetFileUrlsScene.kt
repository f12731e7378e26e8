/*
 * Names the scenes a file-URL request can ask for, each tied to the number it carries on the wire.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundGetFileUrlsScene(
    override val wireValue: BamValue,
) : BamWireEnum {
    ShorcutIcon(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Entries are matched by wire text, so a received 1.0 yields ShorcutIcon, and a value
         * whose text matches no entry yields null.
         */
        fun fromJson(value: BamValue?): PlaygroundGetFileUrlsScene? = entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
    }
}
