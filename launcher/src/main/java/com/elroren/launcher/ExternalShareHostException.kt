/*
 * IllegalStateException subtype carrying a free-form message about external share hosting
 * failures.
 */
package com.elroren.launcher

internal class ExternalShareHostException(message: String) :
    IllegalStateException(message)
