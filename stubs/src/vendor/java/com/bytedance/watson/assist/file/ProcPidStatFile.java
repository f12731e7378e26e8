// Stand-in for the watson assist SDK's /proc/<pid>/stat file (com.bytedance.watson.assist.file.ProcPidStatFile): the
// path and the ')' that closes the process name in a stat line.
package com.bytedance.watson.assist.file;

public abstract class ProcPidStatFile extends BaseStatFile {
    protected static final String SPLIT_PROC_NAME_RIGHT = ")";

    public ProcPidStatFile(String path) {
        super(path);
    }
}
