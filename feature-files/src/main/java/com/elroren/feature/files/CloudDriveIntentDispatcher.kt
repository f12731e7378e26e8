package com.elroren.feature.files

private class CloudDriveIntentDispatcher(
    private val store: CloudDriveStore
) : (CloudDriveIntent) -> Unit {

    /**
     * Lets dispatch be passed wherever a plain function type is expected.
     */
    override fun invoke(intent: CloudDriveIntent) {
        store.dispatch(intent)
    }
}
