/*
 * Enumerates model classes, each tied to a numeric wire code, and maps a received code back to its
 * entry through fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Codes are not contiguous: 8, 21 and 22 have no entry, and Other uses 999, so code order cannot
 * be read off the ordinal.
 */
enum class ModelModelClass(override val wireValue: BamValue) :
    BamWireEnum {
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

    companion object {
        /**
         * Matches by comparing getWireText of each entry's code with getWireText of the given
         * value and returns the first hit; a code that no entry carries yields null instead of
         * throwing.
         */
        fun fromJson(value: BamValue?): ModelModelClass? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
