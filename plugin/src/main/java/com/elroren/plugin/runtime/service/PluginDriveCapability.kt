/*
 * Drive operations a port may advertise, one per PluginDrivePort method other than release.
 */
package com.elroren.plugin.runtime.service

enum class PluginDriveCapability {
    GET_CAPABILITIES,
    LIST_ENTRIES,
    CREATE_DIRECTORY,
    WRITE_FILE,
    READ_FILE,
    GET_URL,
    DOWNLOAD_FILE,
    COPY_FILE,
    SEARCH_FILES,
    RENAME_ENTRY,
    DELETE_ENTRY,
}
