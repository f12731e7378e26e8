/*
 * Subscriber that holds its JS event delegate weakly and forwards events to it after checking the
 * event's target applet and container ids. Equality and hashing go by containerId, which the event
 * center uses to skip duplicates and to unsubscribe.
 */
package com.bytedance.ai.bridge.event

import com.bytedance.ai.bridge.context.JSEventDelegate
import java.lang.ref.WeakReference

class AIBridgeSubscriber constructor(
    jsEventDelegate: JSEventDelegate,
    val containerId: String? = null,
    val appletId: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
) {

    /**
     * Weak, so a registration does not keep the delegate alive; the event center prunes entries
     * once this clears.
     */
    val jsEventAbilityRef: WeakReference<JSEventDelegate> = WeakReference(jsEventDelegate)

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is AIBridgeSubscriber) {
            return false
        }
        if (this === other) {
            return true
        }
        // A null or empty containerId equals only the same instance, so the event center cannot
        // dedupe such subscribers.
        return containerId == other.containerId && !containerId.isNullOrEmpty()
    }

    /**
     * Hashes containerId, consistent with equals; a null id hashes to 0.
     */
    override fun hashCode(): Int {
        if (containerId != null) {
            return containerId.hashCode()
        }
        return 0
    }

    fun sendEvent(aiBridgeEvent: AIBridgeEvent) {
        // A non-empty target that differs from this subscriber's id drops the event; a null or
        // empty target matches every subscriber.
        if (!aiBridgeEvent.targetAppletId.isNullOrEmpty() && aiBridgeEvent.targetAppletId != appletId) {
            return
        }
        if (!aiBridgeEvent.targetContainerId.isNullOrEmpty() && aiBridgeEvent.targetContainerId != containerId) {
            return
        }
        jsEventAbilityRef.get()?.onReceiveEvent(
            aiBridgeEvent.eventName,
            aiBridgeEvent.params
        )
    }
}
