/*
 * Lists model families, each tied to a numeric wire code, and turns an incoming wire value back
 * into its family.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundModelFamily(
    override val wireValue: BamValue
) : BamWireEnum {
    GPT(BamValue.NumberValue(1.0)),
    Claude(BamValue.NumberValue(3.0)),
    Gemini(BamValue.NumberValue(11.0)),
    Moonshot(BamValue.NumberValue(12.0)),
    GLM(BamValue.NumberValue(13.0)),
    QWen(BamValue.NumberValue(15.0)),
    DeekSeek(BamValue.NumberValue(19.0)),
    StepFun(BamValue.NumberValue(23.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundModelFamily? {
            val valueText = value?.wireText
            // Matching compares wireText on both sides, not the raw BamValue. A value that matches
            // no entry returns null.
            return entries.firstOrNull { entryValue -> entryValue.wireValue.wireText == valueText }
        }
    }
}
