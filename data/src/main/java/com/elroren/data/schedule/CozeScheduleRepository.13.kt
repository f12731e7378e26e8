package com.elroren.data.schedule

import com.elroren.api.claw.CalendarEventInstance
import com.elroren.api.claw.CalendarEventStatus
import com.elroren.api.claw.CalendarEventSummary
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationSurface
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleTarget
import kotlinx.coroutines.sync.Mutex

// This file holds the last part of the CozeScheduleRepository class: its shared constants and
// mutable state, plus the small helper types for calendar event groups, management sorting and
// management wiring. The members below are declared in the other parts of the class and are
// only used here:
//   private val WEEKDAY_ORDER: Map<String, Int>
//   private val WEEKDAY_TEXT: Map<String, String>
class CozeScheduleRepository : ScheduleRepository {

    data class CalendarEventInstanceGroup(
        val first: CalendarEventInstance,
        val status: CalendarEventStatus?,
        val highFrequency: Boolean,
    )

    enum class LegacyCommand(
        val failureMessage: String,
        val invalidationOperation: ScheduleInvalidationOperation,
    ) {
        Pause("\u6682\u505c\u65e5\u7a0b\u5931\u8d25", ScheduleInvalidationOperation.Pause),
        Resume("\u6062\u590d\u65e5\u7a0b\u5931\u8d25", ScheduleInvalidationOperation.Resume),
        Delete("\u7ec8\u6b62\u65e5\u7a0b\u5931\u8d25", ScheduleInvalidationOperation.Delete),
    }

    data class ManagementWire(
        val event: CalendarEventSummary,
        val target: ScheduleTarget?,
        val commandTarget: ScheduleCommandTarget?,
        val expired: Boolean,
    )

    data class ManagementSortEntry(
        val index: Int,
        val event: ManagementWire,
        val key: ManagementSortKey,
    )

    data class ManagementSortKey(
        val primary: Double = 0.0,
        val secondary: Int = 0,
        val tertiary: Int = 0,
    ) : Comparable<ManagementSortKey> {
        override fun compareTo(other: ManagementSortKey): Int {
            // Keys compare field by field: primary decides, and secondary and tertiary only break
            // ties. Omitted fields default to zero. The primary compares as a Double, so NaN sorts
            // after every number.
            compareValues(primary, other.primary).let { if (it != 0) return it }
            compareValues(secondary, other.secondary).let { if (it != 0) return it }
            return compareValues(tertiary, other.tertiary)
        }
    }

    /**
     * State here lives in the companion object, so every repository instance shares one
     * invalidation sequence and one mutex.
     */
    private companion object {
        /**
         * A group's position in this list is its rank, so reordering the entries changes the
         * display order. EXPIRED stays last.
         */
        val MANAGEMENT_GROUP_ORDER = listOf(
            "ONCE",
            "CONTINUE",
            "DAILY",
            "WEEKLY",
            "MONTHLY",
            "OTHER",
            "EXPIRED",
        )

        val WEEKDAY_CODES = WEEKDAY_TEXT.keys
        /**
         * Weeks start on Monday here. This list fixes the iteration order, which the sets below
         * don't promise.
         */
        val WEEKDAY_CODES_IN_ORDER = listOf("MO", "TU", "WE", "TH", "FR", "SA", "SU")
        val WORKDAY_CODES = setOf("MO", "TU", "WE", "TH", "FR")
        val WEEKEND_CODES = setOf("SA", "SU")
        val MUTATION_INVALIDATION_SURFACES = ScheduleInvalidationSurface.entries.toSet()
        /**
         * Unlike a general mutation, a delete leaves out TimelineFuture and Summary.
         */
        val DELETE_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.TimelinePast,
            ScheduleInvalidationSurface.CalendarManagement,
            ScheduleInvalidationSurface.ByDayDetail,
            ScheduleInvalidationSurface.RequestedState,
        )
        val TRIGGER_INVALIDATION_SURFACES = setOf(
            ScheduleInvalidationSurface.TimelineFuture,
            ScheduleInvalidationSurface.TimelinePast,
            ScheduleInvalidationSurface.CalendarManagement,
            ScheduleInvalidationSurface.ByDayDetail,
            ScheduleInvalidationSurface.Summary,
            ScheduleInvalidationSurface.RequestedState,
        )
        val invalidationSequenceMutex = Mutex()
        var invalidationInvocationSequence = "0"
    }
}
