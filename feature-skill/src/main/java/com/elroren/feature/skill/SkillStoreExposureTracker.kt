/*
 * Deduplicates exposure reports, so each non-blank key is reported at most once for each tracker
 * instance.
 */
package com.elroren.feature.skill

/**
 * 技能商店曝光去重记录。
 */
class SkillStoreExposureTracker {
    private val reportedKeys = mutableSetOf<String>()

    fun shouldReport(
        key: String,
        visible: Boolean,
    ): Boolean {
        if (!visible || key.isBlank()) return false
        // Set.add returns false for a key already present, so a repeated key yields false.
        return reportedKeys.add(key)
    }
}
