// Stand-in for the vendor device-registration SDK's environment (com.bytedance.bdinstall.Env), not in the tree and not
// served by any registry.
package com.bytedance.bdinstall;

public enum Env {
    DEFAULT, BOE
}
