/*
 * Bundles a project id, a field name and an edit flag as one value.
 */
package com.elroren.launcher

internal data class CozeProjectProfileEditRouteArgs(
    val projectId: String,
    val field: String,
    val enableEdit: Boolean,
)
