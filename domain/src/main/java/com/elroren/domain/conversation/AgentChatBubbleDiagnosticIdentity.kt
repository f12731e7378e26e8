/*
 * Holds one compile-time string constant on a singleton object.
 */
package com.elroren.domain.conversation

object AgentChatBubbleDiagnosticIdentity {
    const val SourceSnapshot = "766447d055e60c74a68315c1fb715391afae8b5ef8d6a8a08cb137be8d3916f2"
}
