package com.elroren.platform.android.permission

/**
 * Result of a permission request made through [AndroidCozePermissionRequester].
 *
 * [shouldShowRationale] is used to distinguish permanent denial from a dismissible denial.
 */
data class AndroidCozePermissionRequestResult(
    val granted: Map<String, Boolean>,
    val shouldShowRationale: Map<String, Boolean> = emptyMap(),
)
