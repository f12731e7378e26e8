/*
 * Host, app and network conditions. `canRunLongLivedWork` is true only when all three hold.
 */
package com.elroren.feature.task

data class TaskDetailPageLifecycle(
	val isHostActive: Boolean,
	val isAppForeground: Boolean,
	val isNetworkAvailable: Boolean,
) {
	val canRunLongLivedWork: Boolean
		get() = isHostActive && isAppForeground && isNetworkAvailable
}
