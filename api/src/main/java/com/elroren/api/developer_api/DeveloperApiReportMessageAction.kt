/*
 * Lists the report-message actions, each tied to a numeric wire value: Feedback 0, Delete 1,
 * UpdataCard 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiReportMessageAction(
    override val wireValue: BamValue,
) : BamWireEnum {
    Feedback(BamValue.NumberValue(0.0)),
    Delete(BamValue.NumberValue(1.0)),
    UpdataCard(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiReportMessageAction? {
            // Matches on wireText, so NumberValue(2.0) gives UpdataCard; a value that matches no
            // entry gives null.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
