/*
 * Lists the publish outcomes, each bound to a numeric wire code.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundPublishResultStatus(override val wireValue: BamValue) : BamWireEnum {
    Success(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0)),
    InReview(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Entries are matched by comparing wire text, so NumberValue(3.0) resolves to InReview. A
         * value that matches no entry yields null from firstOrNull.
         */
        fun fromJson(value: BamValue?): PlaygroundPublishResultStatus? = PlaygroundPublishResultStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
