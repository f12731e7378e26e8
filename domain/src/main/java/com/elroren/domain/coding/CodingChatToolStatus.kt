/*
 * Lists the six states a coding chat tool call can report.
 */
package com.elroren.domain.coding

enum class CodingChatToolStatus {
    Started,
    Processing,
    Success,
    Canceled,
    Timeout,
    Failed
}
