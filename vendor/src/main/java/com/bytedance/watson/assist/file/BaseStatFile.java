/*
 * Abstract base for readers of a single stat file; it keeps the path, a File handle created later
 * by subclasses, and the most recent parsed result.
 */
package com.bytedance.watson.assist.file;

import java.io.File;

public abstract class BaseStatFile {

    protected String mPath;
    protected File mFile;
    protected FileStatInfo mLastInfo;

    public BaseStatFile(String path) {
        // Left null so a subclass builds the File from mPath only on its first read.
        mFile = null;
        mPath = path;
        mLastInfo = null;
    }

    public String toString() {
        return "BaseStatFile{" +
                "mPath='" + mPath + '\'' +
                ", mFile=" + mFile +
                ", mLastInfo=" + mLastInfo +
                '}';
    }

    //无前序statinfo输入，则新建output
    public abstract FileStatInfo refresh(int flag);

    // 对前序的statinfo刷新获得新输出
    public abstract FileStatInfo refresh(FileStatInfo lastStatInfo, int flag);
}
