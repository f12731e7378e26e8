/*
 * Holds the test tag for the trigger of the drive folder operation menu.
 */
package com.elroren.feature.files

object DriveFolderOperationMenuTestTags {
    const val Trigger = "drive-folder-operation-menu-trigger"
}
