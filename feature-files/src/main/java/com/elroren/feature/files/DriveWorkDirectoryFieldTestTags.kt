/*
 * Test tags that let UI tests find the work directory selector, its overlay, folder list,
 * create-folder action, name input and confirm control. The per-folder row and enter tags append
 * the folder id, so each row gets its own tag.
 */
package com.elroren.feature.files

internal object DriveWorkDirectoryFieldTestTags {
    const val Selector = "drive_work_directory_selector"
    const val SelectorOverlay = "drive_work_directory_selector_overlay"
    const val FolderList = "drive_work_directory_folder_list"
    const val CreateFolder = "drive_work_directory_create_folder"
    const val FolderNameInput = "drive_work_directory_folder_name_input"
    const val Confirm = "drive_work_directory_confirm"

    fun folderRow(id: String): String = "drive_work_directory_folder_row_$id"

    fun folderEnter(id: String): String = "drive_work_directory_folder_enter_$id"
}
