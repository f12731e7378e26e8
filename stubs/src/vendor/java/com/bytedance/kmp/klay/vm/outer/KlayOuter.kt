// Stand-in for the Klay SDK's com.bytedance.kmp.klay.vm.outer.KlayOuter: marks a KlayViewModel that lives in the
// global (outer) pool keyed by its module key.
package com.bytedance.kmp.klay.vm.outer

interface KlayOuter
