package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Icon Types
 * 
 * Defines types of icons that can be associated with various entities in the platform.
 */
public enum class DeveloperApiIconType(public override val wireValue: BamValue) : BamWireEnum {
    /**
     * Represents a bot icon
     */
    Bot(BamValue.NumberValue(1.0)),
    
    /**
     * Represents a user icon
     */
    User(BamValue.NumberValue(2.0)),
    
    /**
     * Represents a plugin icon
     */
    Plugin(BamValue.NumberValue(3.0)),
    
    /**
     * Represents a dataset icon
     */
    Dataset(BamValue.NumberValue(4.0)),
    
    /**
     * Represents a space icon
     */
    Space(BamValue.NumberValue(5.0)),
    
    /**
     * Represents a workflow icon
     */
    Workflow(BamValue.NumberValue(6.0)),
    
    /**
     * Represents an imageflow icon
     */
    Imageflow(BamValue.NumberValue(7.0)),
    
    /**
     * Represents a society icon
     */
    Society(BamValue.NumberValue(8.0)),
    
    /**
     * Represents a connector icon
     */
    Connector(BamValue.NumberValue(9.0)),
    
    /**
     * Represents a chat flow icon
     */
    ChatFlow(BamValue.NumberValue(10.0)),
    
    /**
     * Represents a voice icon
     */
    Voice(BamValue.NumberValue(11.0)),
    
    /**
     * Represents an enterprise icon
     */
    Enterprise(BamValue.NumberValue(12.0)),
    
    /**
     * Represents an organization icon
     */
    Organization(BamValue.NumberValue(13.0));

    public companion object {
        /**
         * Matching is by wire text, so the numeric code decides the entry. Entries can be
         * reordered, but their codes must not change or stored values will map to a different
         * icon.
         */
        public fun fromJson(value: BamValue?): DeveloperApiIconType? {
            val wireOther = value?.getWireText()
            // Codes must stay unique, because firstOrNull returns the first entry with equal text.
            // Text that matches no entry gives null rather than an exception.
            return entries.firstOrNull { it.wireValue.getWireText() == wireOther }
        }
    }
}
