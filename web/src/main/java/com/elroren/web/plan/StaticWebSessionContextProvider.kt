package com.elroren.web.plan

/**
 * Supplies one immutable bootstrap context without mixing it with documents or Bridge state.
 */
public class StaticWebSessionContextProvider(
    private val context: WebSessionContext,
) : WebSessionContextProvider {
    override fun current(): WebSessionContext = context
}
