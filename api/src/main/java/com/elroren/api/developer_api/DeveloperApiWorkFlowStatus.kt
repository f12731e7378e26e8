/*
 * Maps numeric workflow status codes onto enum entries, each keeping its NumberValue as the
 * wireValue required by BamWireEnum.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * * status in [1, 2, 3, 4]
 * * 1: unable to publish
 * * 2: can be published
 * * 3: has been published
 * * 4: has been deleted
 */
public enum class DeveloperApiWorkFlowStatus(override val wireValue: BamValue) : BamWireEnum {
    CanNotPublish(
        wireValue = BamValue.NumberValue(1.0),
    ),
    
    CanPublish(
        wireValue = BamValue.NumberValue(2.0),
    ),
    
    HadPublished(
        wireValue = BamValue.NumberValue(3.0),
    ),
    
    Deleted(
        wireValue = BamValue.NumberValue(4.0),
    );
    
    companion object {
        /**
         * Picks the first entry whose wireValue has the same wireText as the input, so a value
         * that matches no entry, such as 5, yields null.
         */
        fun fromJson(value: BamValue?): DeveloperApiWorkFlowStatus? =
            DeveloperApiWorkFlowStatus.entries.firstOrNull {
                it.wireValue.wireText == value?.wireText
            }
    }
}
