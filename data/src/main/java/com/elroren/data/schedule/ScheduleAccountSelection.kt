package com.elroren.data.schedule

/**
 * Which account a schedule request runs under. Its name opens the default account scope key.
 */
internal enum class ScheduleAccountSelection {
    // The account signed in when the request is made.
    ImplicitCurrentPrincipal,
}
