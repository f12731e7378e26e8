/*
 * Maps the entity types a benefit resource can belong to onto wire numbers 0 to 6. fromJson
 * decodes them through its text comparison.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 权益资源所属实体类型 */
enum class BenefitCommonResBelongsToEntityType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unknown is a real entry with wire code 0. It is distinct from the null that fromJson returns
     * when no entry matches.
     */
    Unknown(BamValue.NumberValue(0.0)),
    Bot(BamValue.NumberValue(1.0)),
    Workflow(BamValue.NumberValue(2.0)),
    Plugin(BamValue.NumberValue(3.0)),
    Application(BamValue.NumberValue(4.0)),
    Model(BamValue.NumberValue(5.0)),
    Voice(BamValue.NumberValue(6.0)),
    ;

    companion object {
        /** 从 BamValue 反序列化，未知值返回 null */
        fun fromJson(value: BamValue?): BenefitCommonResBelongsToEntityType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
