/*
 * Bundles loaded drive items with an optional overview and an optional next offset for flat
 * paging.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveOverview

data class CloudDriveLoadResult(
    val items: List<DriveItem>,
    val overview: DriveOverview? = null,
    val flatNextOffset: Int? = null,
)
