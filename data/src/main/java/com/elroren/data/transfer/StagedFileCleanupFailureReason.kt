/*
 * Lists the causes of a cleanup failure, each with a fixed lowercase string form.
 */
package com.elroren.data.transfer

enum class StagedFileCleanupFailureReason(val wireValue: String) {
    DeleteReturnedFalse("delete_returned_false"),
    DeleteThrew("delete_threw"),
}
