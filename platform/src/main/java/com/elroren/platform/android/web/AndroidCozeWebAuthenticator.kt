/*
 * Defines what AndroidCozeSystemWebService hands its authenticate calls to.
 */
package com.elroren.platform.android.web

interface AndroidCozeWebAuthenticator {
    suspend fun authenticate(url: String, callbackUrlScheme: String): String
}
