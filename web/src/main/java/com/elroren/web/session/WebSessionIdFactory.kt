/*
 * Supplies session identifiers, and as a fun interface it accepts a lambda.
 */
package com.elroren.web.session

import com.elroren.web.host.WebSessionId

public fun interface WebSessionIdFactory {
    public fun next(): WebSessionId
}
