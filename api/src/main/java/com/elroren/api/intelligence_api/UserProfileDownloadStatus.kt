/*
 * Maps the numeric wire values of a download record's packing state to the Packing, PackSuccess
 * and PackFail entries, so a number read from JSON can be turned back into an entry.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** Packing status of a user complete-profile download record. */
enum class UserProfileDownloadStatus(override val wireValue: BamValue) : BamWireEnum {
    Packing(BamValue.NumberValue(0.0)),
    PackSuccess(BamValue.NumberValue(1.0)),
    PackFail(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): UserProfileDownloadStatus? {
            // Matching is by wire text, not by value identity; a null or unknown input matches no
            // entry and returns null.
            return UserProfileDownloadStatus.entries.firstOrNull { entry ->
                entry.wireValue.wireText == value?.let { it.wireText }
            }
        }
    }
}
