/*
 * Where organization management was opened from, each with its wire string.
 */
package com.elroren.launcher

enum class OrganizationManageLaunchSource(val wireValue: String) {
    More("more"),
    EnterpriseGate("enterprise_gate");

    companion object {
        /**
         * Unknown values fall back to More rather than failing.
         */
        fun fromWireValue(
            value: String,
        ): OrganizationManageLaunchSource =
            entries.firstOrNull { it.wireValue == value } ?: More
    }
}
