/*
 * Names the two reaction changes: adding one or removing one.
 */
package com.elroren.inputarea

enum class MessageReactionAction {
    Add,
    Remove,
}
