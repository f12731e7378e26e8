package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** Model family */
enum class CopilotCommonModelFamily(override val wireValue: BamValue) : BamWireEnum {
    /** OpenAI GPT */
    GPT(BamValue.NumberValue(1.0)),
    /** Seed GPT */
    Seed(BamValue.NumberValue(2.0)),
    /** Anthropic */
    Claude(BamValue.NumberValue(3.0)),
    /** MiniMax */
    MiniMax(BamValue.NumberValue(4.0)),
    Plugin(BamValue.NumberValue(5.0)),
    /** StableDiffusion model */
    StableDiffusion(BamValue.NumberValue(6.0)),
    /** Drawing model */
    ByteArtist(BamValue.NumberValue(7.0)),
    /** EDU */
    Edu(BamValue.NumberValue(8.0)),
    /** MaaS model */
    Maas(BamValue.NumberValue(9.0)),
    /** Baidu Qianfan model */
    QianFan(BamValue.NumberValue(10.0)),
    /** Google Gemini model */
    Gemini(BamValue.NumberValue(11.0)),
    /** Moonshot */
    Moonshot(BamValue.NumberValue(12.0)),
    /** General Language Model */
    GLM(BamValue.NumberValue(13.0)),
    /** Auto-sync MaaS model */
    MaaSAutoSync(BamValue.NumberValue(14.0)),
    /** Tongyi Qianwen model */
    QWen(BamValue.NumberValue(15.0)),
    /** Cohere */
    Cohere(BamValue.NumberValue(16.0)),
    /** Baichuan Model */
    Baichuan(BamValue.NumberValue(17.0)),
    /** Ernie Model */
    Ernie(BamValue.NumberValue(18.0)),
    /** Deepseek Model */
    DeekSeek(BamValue.NumberValue(19.0)),
    /** Llama Model */
    Llama(BamValue.NumberValue(20.0));

    companion object {
        /**
         * Decoding scans entries in declaration order, so if two entries ever shared a wire value,
         * the later one could never be decoded. Payloads carry the numbers 1 to 20, so renumbering
         * an entry changes what existing data decodes to, while reordering entries does not.
         */
        fun fromJson(value: BamValue?): CopilotCommonModelFamily? {
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
