/*
 * Classifies an archive member as a regular file, directory, link or device.
 */
package com.elroren.runtime.plugin

enum class PluginArchiveEntryKind {
    REGULAR_FILE,
    DIRECTORY,
    SYMBOLIC_LINK,
    HARD_LINK,
    DEVICE,
}
