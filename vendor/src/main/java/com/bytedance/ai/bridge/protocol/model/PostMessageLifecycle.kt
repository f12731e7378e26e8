/*
 * Overridable no-op hooks, run when a message is queued and then sent.
 */
package com.bytedance.ai.bridge.protocol.model

abstract class PostMessageLifecycle {
    open fun onProcessMessage() {
        // nothing
    }

    open fun onSendMessageToFe() {
        // nothing
    }
}
