/*
 * Wraps a list of client page element block details as one value.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.ClientPageElementBlockDetail

data class ChatPageElementsValue(val elements: List<ClientPageElementBlockDetail>)
