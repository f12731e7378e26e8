/*
 * Lists the two publication statuses a card query can filter on, each tied to a numeric wire
 * value, and maps an incoming value back to an entry.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiQueryCardStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    Published(BamValue.NumberValue(1.0)),
    UnPublish(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiQueryCardStatus? {
            val wire = value?.getWireText()
            // Matching compares wire text rather than raw BamValue objects, and a value that
            // matches no entry returns null.
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
