/*
 * Lists two model API modes, each tied to a numeric wire value, 0 and 1.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.getWireText

enum class ModelApiMode(
    override val wireValue: com.elroren.api.BamValue
) : com.elroren.api.BamWireEnum {
    ChatApi(com.elroren.api.BamValue.NumberValue(0.0)),
    ResponsesApi(com.elroren.api.BamValue.NumberValue(1.0));
companion object {
    /**
     * Matches on wire text, so a value that fits no entry yields null.
     */
    fun fromJson(value: com.elroren.api.BamValue?): ModelApiMode? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
}
