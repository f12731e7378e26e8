/*
 * Assigns each message content kind a numeric wire code and resolves received values back to a
 * kind through fromJson. Codes fall into spaced groups rather than one run, so the wire code
 * cannot be derived from position.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** message type. */
public enum class CopilotCommonCopilotContentType(public override val wireValue: BamValue) : BamWireEnum {
    Txt(BamValue.NumberValue(1.0)),
    Image(BamValue.NumberValue(2.0)),
    Audio(BamValue.NumberValue(3.0)),
    Video(BamValue.NumberValue(4.0)),
    /**
     * Code 5.0 is not assigned, so a value of 5.0 decodes to null.
     */
    Link(BamValue.NumberValue(6.0)),
    Music(BamValue.NumberValue(7.0)),
    Tako(BamValue.NumberValue(8.0)),
    File(BamValue.NumberValue(9.0)),
    /**
     * From here codes jump to 50.0, 100.0, 200.0 and 300.0; Card has ordinal 8 but code 50.0.
     */
    Card(BamValue.NumberValue(50.0)),
    BotCard(BamValue.NumberValue(51.0)),
    Widget(BamValue.NumberValue(52.0)),
    APP(BamValue.NumberValue(100.0)),
    OutputSearchResult(BamValue.NumberValue(200.0)),
    OutputMultiStream(BamValue.NumberValue(201.0)),
    SearchIntentionResult(BamValue.NumberValue(300.0));

    public companion object {
        public fun fromJson(value: BamValue?): CopilotCommonCopilotContentType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
