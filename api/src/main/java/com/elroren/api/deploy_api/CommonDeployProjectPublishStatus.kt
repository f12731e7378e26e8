/*
 * Maps wire codes 1 and 2 to published and unpublished. No entry has code 0, and fromJson returns
 * null for any value whose wire text matches neither entry.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDeployProjectPublishStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Published(wireValue = NumberValue(1.0)),
    Unpublished(wireValue = NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployProjectPublishStatus? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
        }
    }
}
