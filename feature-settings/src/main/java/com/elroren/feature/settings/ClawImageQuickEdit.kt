/*
 * Maps a quick-edit action to a fixed template type and prompt.
 */
package com.elroren.feature.settings

data class ClawImageQuickEdit(
    val templateType: String,
    val prompt: String
)

/**
 * Matching is exact, so "Cutout", null or any other string yields null.
 */
fun clawImageQuickEdit(action: String?): ClawImageQuickEdit? =
    when (action) {
        "抠图", "cutout" -> ClawImageQuickEdit(
            templateType = "remove_background",
            prompt = "对给定图片进行抠图"
        )
        "变清晰", "sharpen" -> ClawImageQuickEdit(
            templateType = "clear",
            prompt = "请将这个图片变清晰"
        )
        else -> null
    }
