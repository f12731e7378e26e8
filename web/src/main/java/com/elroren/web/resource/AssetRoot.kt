/*
 * Pairs an asset root's web URL with its path string.
 */
package com.elroren.web.resource

import com.elroren.web.policy.WebUrl

data class AssetRoot(
    val url: WebUrl,
    val path: String,
)
