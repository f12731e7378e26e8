/*
 * Default key used by Klay when no key is passed.
 */
package com.bytedance.kmp.klay.ui

object EmptyKlayKey : KlayKey
