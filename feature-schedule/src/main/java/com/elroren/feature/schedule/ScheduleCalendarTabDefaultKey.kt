package com.elroren.feature.schedule

// Default per-item lambda that always yields null.
internal object ScheduleCalendarTabDefaultKey : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Any? = null
}
