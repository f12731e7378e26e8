/*
 * A flow entry is either user text or an id-tagged DemoMessage with two boolean flags.
 */
package com.elroren.feature.video

sealed interface FlowMessage {
    data class User(val text: String) : FlowMessage
    data class Agent(
        val id: String,
        val message: DemoMessage,
        val hideHeader: Boolean,
        val actionDone: Boolean,
    ) : FlowMessage
}
