// Stand-in for the interop demo's raw WebSocket listener (com.example.interopdemo.websocket.NativeRawWsListener): its
// callers hand it on and call none of it.
package com.example.interopdemo.websocket

interface NativeRawWsListener
