/*
 * Percent-encodes a string with Uri.encode and never returns null, despite the nullable type.
 */
package com.elroren

import android.net.Uri

internal object CozeSpaceRouteEncode11 : (String) -> String? {
    override fun invoke(value: String): String = Uri.encode(value)
}
