/*
 * Enum with two values saying whether a coding chat queue runs or is paused.
 */
package com.elroren.domain.coding

enum class CodingChatQueueStatus {
    Running,
    Paused,
}
