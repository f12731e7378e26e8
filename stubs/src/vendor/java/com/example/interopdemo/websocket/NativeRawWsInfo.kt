// Stand-in for the interop demo's raw WebSocket registration info (com.example.interopdemo.websocket.NativeRawWsInfo):
// its callers hand it on and read none of it.
package com.example.interopdemo.websocket

class NativeRawWsInfo
