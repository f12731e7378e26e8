// Stand-in for the BDP base SDK's start-up parameters (com.bytedance.bdp.bdpbase.core.BdpStartUpParam): what an app
// is opened with; no caller here reads a field of it.
package com.bytedance.bdp.bdpbase.core;

public class BdpStartUpParam {
}
