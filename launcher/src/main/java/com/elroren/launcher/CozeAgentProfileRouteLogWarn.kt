/*
 * Function object that forwards each text it is given to the runtime's warning log.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

class CozeAgentProfileRouteLogWarn(private val runtime: CozeRuntimeDepend) : (String) -> Unit {
    override fun invoke(text: String) = runtime.logWarn(text)
}
