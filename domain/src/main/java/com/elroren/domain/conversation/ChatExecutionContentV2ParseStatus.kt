/*
 * Four fixed parse outcomes for V2 content, with ordinals in declared order.
 */
package com.elroren.domain.conversation

enum class ChatExecutionContentV2ParseStatus {
    Absent,
    Parsed,
    Invalid,
    Unsupported,
}
