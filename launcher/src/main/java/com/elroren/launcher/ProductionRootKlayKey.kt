/*
 * A file-private singleton KlayKey; as a data object it has a single instance and a readable
 * toString.
 */
package com.elroren.launcher

import com.bytedance.kmp.klay.ui.KlayKey

private data object ProductionRootKlayKey : KlayKey
