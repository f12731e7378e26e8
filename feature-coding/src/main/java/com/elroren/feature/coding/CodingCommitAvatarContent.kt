/*
 * Two outcomes for showing a commit avatar: its image, or the fallback.
 */
package com.elroren.feature.coding

enum class CodingCommitAvatarContent {
    Image,
    Fallback,
}
