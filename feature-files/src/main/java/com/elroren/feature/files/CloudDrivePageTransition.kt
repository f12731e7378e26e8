/*
 * Classifies a move between two location stacks as forward, backward or none, and fixes the shared
 * transition length in milliseconds.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveLocation

const val CLOUD_DRIVE_PAGE_TRANSITION_MILLIS = 300

internal fun cloudDrivePageDirection(
    initialStack: List<DriveLocation>,
    targetStack: List<DriveLocation>,
): CloudDrivePageDirection {
    return when {
        initialStack == targetStack -> CloudDrivePageDirection.None
        // The longer stack must start with the whole shorter one, e.g. [A] to [A, B] is Forward,
        // while [A] to [C, D] falls through to None.
        targetStack.size > initialStack.size && targetStack.take(initialStack.size) == initialStack ->
            CloudDrivePageDirection.Forward
        targetStack.size < initialStack.size && initialStack.take(targetStack.size) == targetStack ->
            CloudDrivePageDirection.Backward
        else -> CloudDrivePageDirection.None
    }
}
