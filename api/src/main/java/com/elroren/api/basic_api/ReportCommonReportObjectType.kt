/*
 * Maps the kinds of object a report can point at to numeric wire codes and back. Each constant
 * stores its code as a BamValue number, and fromJson finds a constant by comparing wire text
 * against every entry in declaration order.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Codes run 1 through 15 in declaration order, then 99 for TemplateCommon; each new constant needs
 * a code whose wire text no other entry shares.
 */
enum class ReportCommonReportObjectType(override val wireValue: BamValue) : BamWireEnum {
    ProductBot(BamValue.NumberValue(1.0)),
    ProductPlugin(BamValue.NumberValue(2.0)),
    ProductWorkflow(BamValue.NumberValue(3.0)),
    ProductImageFlow(BamValue.NumberValue(4.0)),
    ProductSociety(BamValue.NumberValue(5.0)),
    InteractionPost(BamValue.NumberValue(6.0)),
    InteractionComment(BamValue.NumberValue(7.0)),
    TemplateBot(BamValue.NumberValue(8.0)),
    TemplateWorkflow(BamValue.NumberValue(9.0)),
    TemplateImageFlow(BamValue.NumberValue(10.0)),
    TemplateProject(BamValue.NumberValue(11.0)),
    ProductProject(BamValue.NumberValue(12.0)),
    CozeSpaceEvent(BamValue.NumberValue(13.0)),
    CozeSpaceProject(BamValue.NumberValue(14.0)),
    CozeCodingProject(BamValue.NumberValue(15.0)),
    TemplateCommon(BamValue.NumberValue(99.0));

    companion object {
        /**
         * Both sides go through getWireText instead of BamValue equality, and the first entry that
         * matches wins; input that matches no entry returns null.
         */
        fun fromJson(value: BamValue?): ReportCommonReportObjectType? {
            val wireText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
