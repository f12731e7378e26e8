/*
 * Looks up a query parameter of the held URI by key, giving null when absent.
 */
package com.elroren

import android.net.Uri

internal class CozeSpaceRouteQuery20(private val uri: Uri) : (String) -> String? {
    override fun invoke(key: String): String? = uri.getQueryParameter(key)
}
