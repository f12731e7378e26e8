/*
 * Numbers nine integration subtypes from 1.0 to 9.0 for the wire, and fromJson decodes one by
 * comparing the input's getWireText with each entry's wire text.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonIntegrationSubType(public override val wireValue: BamValue) : BamWireEnum {
    LLMModel(BamValue.NumberValue(1.0)),
    ImageModel(BamValue.NumberValue(2.0)),
    VideoModel(BamValue.NumberValue(3.0)),
    AudioModel(BamValue.NumberValue(4.0)),
    Database(BamValue.NumberValue(5.0)),
    Storage(BamValue.NumberValue(6.0)),
    WebSearch(BamValue.NumberValue(7.0)),
    EmbeddingModel(BamValue.NumberValue(8.0)),
    ContentProcessing(BamValue.NumberValue(9.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonIntegrationSubType? {
            val key = value?.getWireText()
            // The scan makes up to nine comparisons and recomputes each entry's wire text every
            // time. Input text equal to that of 8.0 stops at EmbeddingModel, and anything
            // unmatched returns null.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
