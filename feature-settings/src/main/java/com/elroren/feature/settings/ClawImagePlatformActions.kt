/*
 * Bundles the platform album data source for image actions, which may be null.
 */
package com.elroren.feature.settings

import com.elroren.inputarea.NativeAlbumDataSource

data class ClawImagePlatformActions(
    val albumDataSource: NativeAlbumDataSource?
)
