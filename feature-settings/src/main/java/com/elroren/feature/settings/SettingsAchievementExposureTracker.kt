/*
 * Remembers which settings achievement components were already reported as visible, so each one is
 * reported once per active period.
 */
package com.elroren.feature.settings

internal class SettingsAchievementExposureTracker {
    private val reported = linkedSetOf<String>()

    fun newlyVisible(active: Boolean, components: Set<String>): Set<String> {
        // Going inactive clears the memory, so every component counts as new again after the next
        // activation.
        if (!active) {
            reported.clear()
            return emptySet()
        }
        // add returns false for names already held, so only first sightings pass; e.g. {a, b} then
        // {b, c} yields {a, b} and then {c}.
        return components.filterTo(linkedSetOf()) { reported.add(it) }
    }
}
