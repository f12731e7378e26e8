/*
 * Lists the two validation stages a send failure is tagged with, each with a wire string.
 */
package com.elroren.data.task

enum class TaskMessageSendFailureStage(val wireValue: String) {
    LocalValidation("local_validation"),
    ResponseValidation("response_validation"),
}
