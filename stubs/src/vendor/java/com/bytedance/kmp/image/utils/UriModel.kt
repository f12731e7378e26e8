// Stand-in for the KMP image SDK's com.bytedance.kmp.image.utils.Uri: the parts that String.toUri() splits off.
package com.bytedance.kmp.image.utils

data class Uri(
    val uri: String,
    val pathSegmentsSeparator: String,
    val scheme: String?,
    val authority: String?,
    val path: String?,
    val query: String?,
    val fragment: String?,
)
