/*
 * Kinds of dropped events; WebHostEvent treats only ContentHeight and Location as non-fatal.
 */
package com.elroren.web.host

public enum class WebEventOverflowKind {
  ContentHeight,
  Location,
  BridgeCall,
  ProtocolMessage,
  JavaScriptResult,
  Critical,
}
