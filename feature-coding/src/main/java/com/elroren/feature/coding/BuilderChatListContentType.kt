/*
 * Tells apart chat list entries that are single messages and grouped steps.
 */
package com.elroren.feature.coding

enum class BuilderChatListContentType {
    Message,
    StepGroup,
}
