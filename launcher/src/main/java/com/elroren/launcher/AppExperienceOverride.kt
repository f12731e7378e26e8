package com.elroren.launcher

/** Override for which app experience is presented, identified by its wire value. */
internal enum class AppExperienceOverride(val wireValue: String) {
    FOLLOW("follow"),
    KMP("kmp"),
    IONIC("ionic");

    companion object {
        /**
         * Returns null for a null or unknown value; matching is exact and case-sensitive.
         */
        fun from(value: String?): AppExperienceOverride? = entries.firstOrNull { it.wireValue == value }
    }
}
