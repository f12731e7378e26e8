/*
 * Lists model classes, each tied to a numeric wire value, and maps a wire value back to its entry
 * by comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * The wire values have gaps: nothing sits between 7 and 9, between 20 and 23, or between 24 and
 * 999. So an entry's ordinal can't stand in for its wire value, and new entries must carry their
 * own explicit number.
 */
public enum class ModelModelClass(public override val wireValue: BamValue) : BamWireEnum {
    GPT(BamValue.NumberValue(1.0)),
    SEED(BamValue.NumberValue(2.0)),
    Claude(BamValue.NumberValue(3.0)),
    MiniMax(BamValue.NumberValue(4.0)),
    Plugin(BamValue.NumberValue(5.0)),
    StableDiffusion(BamValue.NumberValue(6.0)),
    ByteArtist(BamValue.NumberValue(7.0)),
    Maas(BamValue.NumberValue(9.0)),
    QianFan(BamValue.NumberValue(10.0)),
    Gemini(BamValue.NumberValue(11.0)),
    Moonshot(BamValue.NumberValue(12.0)),
    GLM(BamValue.NumberValue(13.0)),
    MaaSAutoSync(BamValue.NumberValue(14.0)),
    QWen(BamValue.NumberValue(15.0)),
    Cohere(BamValue.NumberValue(16.0)),
    Baichuan(BamValue.NumberValue(17.0)),
    Ernie(BamValue.NumberValue(18.0)),
    DeekSeek(BamValue.NumberValue(19.0)),
    Llama(BamValue.NumberValue(20.0)),
    StepFun(BamValue.NumberValue(23.0)),
    Custom(BamValue.NumberValue(24.0)),
    Other(BamValue.NumberValue(999.0));

    /**
     * fromJson scans the entries in declaration order and returns the first match, or null when no
     * entry matches.
     */
    public companion object {
        // Matches by wire text, so a null value only matches an entry whose wire text is null.
        public fun fromJson(value: BamValue?): ModelModelClass? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
