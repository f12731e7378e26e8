/*
 * Maps a connector's publish status to and from its numeric wire value: Normal is 0, InReview 1
 * and Offline 2. fromJson compares wire text and returns null when no entry matches.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublishConnectorStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    InReview(BamValue.NumberValue(1.0)),
    Offline(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): PublishConnectorStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
