/*
 * Tracks the visible campaign slide across calls to newlyVisible by remembering page activity and
 * the last placement and slide key, so each slide change yields one exposure.
 */
package com.elroren.feature.settings

/**
 * 活动曝光跟踪：
 *  - 同一 placement 在前台期间只上报一次（不同 creative 也算同一 placement）
 *  - 后台后被重置，再次回到前台会触发新一轮曝光
 *
 * @return 新的活动页可见时才返回；其余情况返回 null（不应触发任何上报）
 */
internal class SettingsCampaignExposureTracker {
    private var active = false
    private var currentPlacementId = ""
    private var currentSlideKey = ""

    fun newlyVisible(pageActive: Boolean, slide: SettingsCampaignSlide?): SettingsCampaignExposure? {
        // An inactive page or a missing slide clears active, so the next visible slide reports its
        // placement again.
        if (!pageActive || slide == null) {
            active = false
            currentPlacementId = slide?.placement?.placementId.orEmpty()
            currentSlideKey = slide?.key.orEmpty()
            return null
        }
        // The same slide while still active was already exposed, so there is nothing to report.
        if (active && currentSlideKey == slide.key) return null

        val placementId = slide.placement.placementId
        // 页面重新激活或 placement 变化时，触发新一轮 placement 曝光
        val reportPlacement = !active || currentPlacementId != placementId
        active = true
        currentPlacementId = placementId
        currentSlideKey = slide.key
        return SettingsCampaignExposure(slide = slide, reportPlacement = reportPlacement)
    }
}
