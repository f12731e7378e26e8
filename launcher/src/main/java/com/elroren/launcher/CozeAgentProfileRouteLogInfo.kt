/*
 * Function object that forwards each text it is given to the runtime's info log.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

class CozeAgentProfileRouteLogInfo(private val runtime: CozeRuntimeDepend) : (String) -> Unit {
    override fun invoke(text: String) = runtime.logInfo(text)
}
