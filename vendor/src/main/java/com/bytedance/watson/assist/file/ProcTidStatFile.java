/*
 * Reads one thread's stat line under /proc/self/task and turns it into a ThreadStatInfo, either
 * filling an instance the caller passes in or creating a new one. The flag picks the route: 0x02
 * takes pre-split fields from FileUtils, three of them with 0x04 and twelve otherwise; 0x01
 * re-reads the path as one string; 0 reads the first line through a reader opened here. Both
 * public refresh methods end in parseFile, and its result is stored in the inherited mLastInfo.
 */
package com.bytedance.watson.assist.file;

import android.util.Log;

import com.bytedance.watson.assist.core.cpu.ProcStatInfo;
import com.bytedance.watson.assist.core.cpu.ThreadStatInfo;
import com.bytedance.watson.assist.utils.DebugLog;
import com.bytedance.watson.assist.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;

public class ProcTidStatFile extends ProcPidStatFile {

    private long tid;
    public ProcTidStatFile(long tid) {
        // The path is built from the thread id under /proc/self, so it names a thread of the
        // reading process.
        super("/proc/self/task/" + tid + "/stat");
        this.tid = tid;
    }

    //无前序statinfo输入，则新建output
    @Override
    public FileStatInfo refresh(int flag) {
        return refresh(null, flag);
    }

    @Override
    public FileStatInfo refresh(FileStatInfo lastStatInfo, int flag) {

        if (mPath == null) {
            DebugLog.w("refresh and path null");
            return null;
        }

        // lastStatInfo must be a ThreadStatInfo or null, or the cast throws; mLastInfo is
        // overwritten even when parsing yields null.
        mLastInfo = parseFile((ThreadStatInfo) lastStatInfo, flag);

        return mLastInfo;
    }

    private FileStatInfo parseFile(ThreadStatInfo lastStatInfo, int flag) {

        BufferedReader reader = null;
        // Starting from the caller's object means flag values that match no branch below, such as
        // 0x04 alone, return it unchanged, possibly null.
        ProcStatInfo tInfo = lastStatInfo;

        //默认读文件进行处理
        if (flag == 0) {
            // The File is created once and reused across refreshes; only flag 0 opens a reader,
            // and a failed open returns null.
            if (mFile == null) {
                mFile = new File(mPath);
            }

            reader = FileUtils.openFile(mFile);
            if (reader == null) {
                return null;
            }
        }

        try {
            //全部读取stat
            if ((flag & 0x02) > 0) {

                // Reusing the caller's object keeps any field not set below at its previous value.
                if (lastStatInfo == null) {
                    tInfo = new ThreadStatInfo();
                }

                //子flag为0x04，使用线程名、cpu信息
                if ((flag & 0x04) > 0) {
                    String[] fullPollData = FileUtils.parseTidFile(mPath);
                    // A result of any other length leaves tInfo untouched but still returns it.
                    if (fullPollData != null && fullPollData.length == 3) {
                        tInfo.setPid(Integer.parseInt(fullPollData[0]));
                        tInfo.setProcessName(fullPollData[1]);
                        tInfo.setCpuTime(Long.parseLong(fullPollData[2]) * 10);
                    }

                    return tInfo;
                } else { //默认使用全部信息，忽略其它输入flag
                    String[] fullPollData = FileUtils.parseTidFileWithExtra(mPath);
                    if (fullPollData != null && fullPollData.length == 12) {
                        tInfo.setPid(Integer.parseInt(fullPollData[0]));
                        tInfo.setProcessName(fullPollData[1]);
                        tInfo.setMinFlt(Long.parseLong(fullPollData[2]));
                        tInfo.setCminFlt(Long.parseLong(fullPollData[3]));
                        tInfo.setMajFlt(Long.parseLong(fullPollData[4]));
                        tInfo.setCmajFlt(Long.parseLong(fullPollData[5]));
                        tInfo.setCpuTime(Long.parseLong(fullPollData[6]) * 10);
                        tInfo.setPriority(Integer.parseInt(fullPollData[7]));
                        tInfo.setNice(Integer.parseInt(fullPollData[8]));
                        tInfo.setStartTime(Long.parseLong(fullPollData[9]) * 10); //cpu的统计单位
                        tInfo.setProcessor(Integer.parseInt(fullPollData[10]));
                        tInfo.setPolicy(Integer.parseInt(fullPollData[11]));
                    }

                    return tInfo;
                }
            }

            //全部读取位为0x02，直接读取则返回
            //若有必要也可以根据全部读取来获得基础信息，最后再根据其它位输出
            if (flag == 0 || (flag & 0x01) > 0) {

                //针对性读取
                String rawData = null;
                if ((flag & 0x01) > 0) {
                    rawData = FileUtils.parseFile(mPath);
                } else {
                    // The reader is non-null here, because this branch is only reached with flag
                    // 0, which opened it above.
                    rawData = reader.readLine();
                }

                if (rawData == null || rawData.isEmpty()) {
                    return tInfo;
                }

                rawData = rawData.trim();
                //check and remove process name;
                String leftStr = rawData.substring(0, rawData.lastIndexOf(SPLIT_PROC_NAME_RIGHT));
                leftStr = leftStr.trim();

                String rightStr = rawData.substring(rawData.lastIndexOf(SPLIT_PROC_NAME_RIGHT) + 1, rawData.length());
                rightStr = rightStr.trim();

                String[] parts1 = leftStr.split("\\(", 2);
                // With the state at index 0, index n is /proc stat field n+3: minflt 7 to cmajflt
                // 10, utime 11, stime 12, priority 15, nice 16, starttime 19, processor 36, policy
                // 38.
                String[] parts2 = rightStr.split(" ");

                //字段数一般为50+
                if (parts1.length > 1 && parts2.length > 38) {

                    if (lastStatInfo == null) {
                        tInfo = new ThreadStatInfo();
                    }

                    tInfo.setPid(Integer.parseInt(parts1[0].trim()));
                    tInfo.setProcessName(parts1[1].trim());

                    // CPU time is user plus system ticks, scaled by 10; for example, 120 and 30
                    // give 1500.
                    tInfo.setCpuTime((Long.parseLong(parts2[11]) + Long.parseLong(parts2[12])) * 10);
                    tInfo.setState(parts2[0].trim());

                    tInfo.setMinFlt(Long.parseLong(parts2[7].trim()));
                    tInfo.setCminFlt(Long.parseLong(parts2[8].trim()));
                    tInfo.setMajFlt(Long.parseLong(parts2[9].trim()));
                    tInfo.setCmajFlt(Long.parseLong(parts2[10].trim()));

                    tInfo.setPriority(Integer.parseInt(parts2[15].trim()));
                    tInfo.setNice(Integer.parseInt(parts2[16].trim()));
                    tInfo.setStartTime(Long.parseLong(parts2[19].trim()) * 10);

                    tInfo.setProcessor(Integer.parseInt(parts2[36].trim()));
                    tInfo.setPolicy(Integer.parseInt(parts2[38].trim()));
                }
            }
        } catch (Exception e) {
            // Any read or parse error, such as NumberFormatException, or a negative substring
            // index when the separator is absent, returns null, even if a caller's object was
            // already partly updated.
            DebugLog.e(Log.getStackTraceString(e));
            return null;
        } finally {
            // The finally block closes the reader on every exit path, including the early returns
            // inside the try.
            if (reader != null) {
                FileUtils.closeFile(reader);
            }
        }

        return tInfo;
    }
}
