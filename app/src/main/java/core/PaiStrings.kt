package core

import com.elroren.R

/** The PAI home's strings. */
object PaiStrings {
    val loadFailed = R.string.pai_load_failed
    val recentAppsCleared = R.string.pai_recent_apps_cleared
}
