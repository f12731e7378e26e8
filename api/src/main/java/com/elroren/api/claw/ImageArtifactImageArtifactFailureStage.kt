/*
 * Lists the stages at which an image artifact item can fail, each bound to a numeric wire value
 * from 1 to 11 in declaration order.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ImageArtifactImageArtifactFailureStage(public override val wireValue: BamValue) : BamWireEnum {
    ACCOUNTRESOLVE(BamValue.NumberValue(1.0)),
    VALIDATE(BamValue.NumberValue(2.0)),
    MODELGENERATE(BamValue.NumberValue(3.0)),
    TOSWRITE(BamValue.NumberValue(4.0)),
    EXTRAWRITE(BamValue.NumberValue(5.0)),
    TRANSACTIONCOMMIT(BamValue.NumberValue(6.0)),
    DEVICERESOLVE(BamValue.NumberValue(7.0)),
    SOURCERESOLVE(BamValue.NumberValue(8.0)),
    URLRESOLVE(BamValue.NumberValue(9.0)),
    ARTIFACTWRITE(BamValue.NumberValue(10.0)),
    USAGERECORD(BamValue.NumberValue(11.0)),
    ;

    public companion object {
        /**
         * Matches by comparing wire text rather than the BamValue objects themselves; when no
         * entry matches, firstOrNull returns null, so a stage of 12 decodes to null.
         */
        public fun fromJson(value: BamValue?): ImageArtifactImageArtifactFailureStage? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
