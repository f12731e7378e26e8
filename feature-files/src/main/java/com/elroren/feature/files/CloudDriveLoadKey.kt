/*
 * Keys one load by location, keyword and browse mode; data-class equality compares all three.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.FileBrowseMode

internal data class CloudDriveLoadKey(
    val location: DriveLocation,
    val keyword: String,
    val browseMode: FileBrowseMode
)
