/*
 * Closed set of five singleton operation kinds, so a `when` over them can be exhaustive.
 */
package com.elroren.feature.files

sealed interface CloudDriveOperation {
    data object Upload : CloudDriveOperation
    data object Favorite : CloudDriveOperation
    data object Archive : CloudDriveOperation
    data object NameMutation : CloudDriveOperation
    data object Delete : CloudDriveOperation
}
