/*
 * A content-type function that returns null for every item, so no item is told apart by type.
 */
package com.elroren.feature.agent

internal val AgentProjectsNullContentType: (Any?) -> Any? = { null }
