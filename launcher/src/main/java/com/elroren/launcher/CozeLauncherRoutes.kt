/*
 * Fixed string route names the launcher navigates between.
 */
package com.elroren.launcher

object CozeLauncherRoutes {
    const val Login = "login"
    const val PhoneAccount = "phone-account"
    const val Home = "home"
}
