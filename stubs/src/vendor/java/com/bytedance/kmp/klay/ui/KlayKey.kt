// Stand-in for the Klay SDK's com.bytedance.kmp.klay.ui.KlayKey (a module's identity in the Klay tree) and
// Visibility (whether a Klay module shows, keeps its state hidden, or is gone).
package com.bytedance.kmp.klay.ui

interface KlayKey

enum class Visibility { Visible, Invisible, Gone }
