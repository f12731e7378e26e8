/*
 * Lists the four states an application can be in, each tied to its wire string; fromJson finds the
 * entry whose wire text equals the given value's, and gives null for unknown text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 申请状态
 *
 */
enum class OpenapiApplicationStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    Processing(BamValue.StringValue("Processing")),

    Approved(BamValue.StringValue("Approved")),

    Rejected(BamValue.StringValue("Rejected")),

    AutoApproved(BamValue.StringValue("AutoApproved"));

    companion object {
        fun fromJson(value: BamValue?): OpenapiApplicationStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
