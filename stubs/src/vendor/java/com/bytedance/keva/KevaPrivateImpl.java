// Stand-in for the Keva engine's private repo (com.bytedance.keva.KevaPrivateImpl): a named repo of its own, outside
// Keva.getRepo's table; the directory and mode are kept only.
package com.bytedance.keva;

public class KevaPrivateImpl extends KevaImpl {
    private final String mDir;
    private final int mMode;

    public KevaPrivateImpl(String name, String dir, int mode) {
        super(name);
        mDir = dir;
        mMode = mode;
    }
}
