/*
 * Lists the billed entity kinds with wire numbers 1 to 3. No entry uses 0.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.getWireText

enum class ModelBillEntityType(
    override val wireValue: com.elroren.api.BamValue
) : com.elroren.api.BamWireEnum {
    Bot(com.elroren.api.BamValue.NumberValue(1.0)),
    Workflow(com.elroren.api.BamValue.NumberValue(2.0)),
    Application(com.elroren.api.BamValue.NumberValue(3.0));
companion object {
    /**
     * A value whose wire text matches no entry returns null.
     */
    fun fromJson(value: com.elroren.api.BamValue?): ModelBillEntityType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
}
