/*
 * Lists the input kinds a shortcut command field can take. Each kind is tied to a numeric wire
 * value from 0.0 to 11.0, which is used both for writing and for matching incoming values.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ShortcutCommandInputType(override val wireValue: BamValue) : BamWireEnum {
    TextInput(BamValue.NumberValue(0.0)),
    Select(BamValue.NumberValue(1.0)),
    UploadImage(BamValue.NumberValue(2.0)),
    UploadDoc(BamValue.NumberValue(3.0)),
    UploadTable(BamValue.NumberValue(4.0)),
    UploadAudio(BamValue.NumberValue(5.0)),
    MixUpload(BamValue.NumberValue(6.0)),
    VIDEO(BamValue.NumberValue(7.0)),
    ARCHIVE(BamValue.NumberValue(8.0)),
    CODE(BamValue.NumberValue(9.0)),
    TXT(BamValue.NumberValue(10.0)),
    PPT(BamValue.NumberValue(11.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ShortcutCommandInputType? {
            val wire = value?.wireText
            // Entries are compared by wireText, not by BamValue equality. A value whose text
            // matches that of NumberValue(3.0) gives UploadDoc, and no match gives null.
            return entries.find { it.wireValue.wireText == wire }
        }
    }
}
