/*
 * Names the two places a conversation can run: Cloud or PersonalDevice.
 */
package com.elroren.domain.device

enum class ConversationExecutionTarget {
    Cloud,
    PersonalDevice
}
