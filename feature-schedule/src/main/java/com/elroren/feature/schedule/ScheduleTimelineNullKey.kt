/*
 * A function that ignores its argument and returns null for every input.
 */
package com.elroren.feature.schedule

private object ScheduleTimelineNullKey : (Any) -> Any? {
    override fun invoke(index: Any): Any? = null
}
