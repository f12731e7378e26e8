/*
 * Builds test tags for the drive breadcrumb, for example crumb(2) gives
 * "drive-breadcrumb-crumb-2".
 */
package com.elroren.feature.files

object DriveBreadcrumbTestTags {
    const val Root = "drive-breadcrumb"

    fun crumb(index: Int): String = "$Root-crumb-$index"
}
