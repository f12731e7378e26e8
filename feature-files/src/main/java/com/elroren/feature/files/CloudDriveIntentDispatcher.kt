/*
 * Adapts a CloudDriveStore into a plain function so intents can be passed around as a callback.
 */
package com.elroren.feature.files

internal class CloudDriveIntentDispatcher(
    private val store: CloudDriveStore,
) : (CloudDriveIntent) -> Unit {

    override fun invoke(intent: CloudDriveIntent) {
        store.dispatch(intent)
    }
}
