/*
 * Two modes for the shared name entry: creating a folder or renaming.
 */
package com.elroren.feature.files

enum class CloudDriveNameMode { CreateFolder, Rename }
