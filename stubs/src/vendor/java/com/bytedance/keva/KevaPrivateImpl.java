// Stand-in for the Keva engine's private repo (com.bytedance.keva.KevaPrivateImpl): a named repo of its own, outside
// Keva.getRepo's table; the directory and mode are taken and not kept, as nothing reads them.
package com.bytedance.keva;

public class KevaPrivateImpl extends KevaImpl {
    public KevaPrivateImpl(String name, String dir, int mode) {
        super(name);
    }
}
