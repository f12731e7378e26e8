/*
 * Lists the model classes with their numeric wire values, and maps an incoming BamValue back to an
 * entry by comparing the wire text of the two values.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Model class identifier.
 */
enum class DeveloperApiModelClass(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Wire numbers are not contiguous: 8, 21 and 22 are unused, and Other is 999. So an entry's
     * ordinal cannot stand in for its wire value. Each number must stay unique, because lookup
     * returns only the first match.
     */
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
    Other(BamValue.NumberValue(999.0)),
    ;

    companion object {
        /**
         * Returns the first entry whose wire text equals that of the given value, or null when
         * none matches. For example, a value whose wire text equals that of NumberValue(3.0)
         * yields Claude.
         */
        fun fromJson(value: BamValue?): DeveloperApiModelClass? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
