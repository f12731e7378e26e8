/*
 * Provides fixed tag strings for the install confirmation panel, notice, skill list and both
 * buttons. Index-suffixed builders give one tag per listed skill and per expand toggle.
 */
package com.elroren.feature.skill

internal object SkillPackageInstallConfirmTestTags {
    const val Panel = "skill-package-install-confirm-panel"

    const val Notice = "skill-package-install-confirm-notice"

    const val SkillList = "skill-package-install-confirm-skill-list"

    const val Cancel = "skill-package-install-confirm-cancel"

    const val Confirm = "skill-package-install-confirm-confirm"

    fun skill(index: Int): String {
        return "skill-package-install-confirm-skill-$index"
    }

    /**
     * For example, expandToggle(1) returns skill-package-install-confirm-expand-1.
     */
    fun expandToggle(index: Int): String {
        return "skill-package-install-confirm-expand-$index"
    }
}
