package com.elroren.feature.files

/**
 * Lets the store be passed wherever a (CloudDriveIntent) -> Unit callback is expected.
 */
class CloudDriveIntentDispatcher(
    private val store: CloudDriveStore,
) : (CloudDriveIntent) -> Unit {
    override fun invoke(intent: CloudDriveIntent) {
        store.dispatch(intent)
    }
}
