package com.elroren.feature.agent

class AgentDeletedTransitionTracker {
    private var currentDeleted: Boolean? = null
    private var didNotifyDeleted: Boolean = false

    // Returns true only once, on the first change from not deleted to deleted
    fun update(isDeleted: Boolean): Boolean {
        val previousDeleted = currentDeleted
        // A first call with true never notifies, because the earlier state is unknown rather than
        // false.
        val shouldNotifyDeleted = previousDeleted == false && isDeleted && !didNotifyDeleted
        currentDeleted = isDeleted
        if (shouldNotifyDeleted) {
            didNotifyDeleted = true
        }
        return shouldNotifyDeleted
    }
}
