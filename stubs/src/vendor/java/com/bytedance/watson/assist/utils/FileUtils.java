// Stand-in for the watson assist SDK's stat file reader (com.bytedance.watson.assist.utils.FileUtils): opens and reads
// /proc stat files; a stat line's fields are those ProcTidStatFile parses itself (after the ')' closing the name:
// state, ..., minflt, cminflt, majflt, cmajflt, utime, stime, ..., priority, nice, ..., starttime, ..., processor,
// ..., policy). Times stay in clock ticks. Null when the file cannot be read or the line is short.
package com.bytedance.watson.assist.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static BufferedReader openFile(File file) {
        try {
            return new BufferedReader(new FileReader(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static void closeFile(BufferedReader reader) {
        try {
            reader.close();
        } catch (IOException ignored) {
        }
    }

    public static String parseFile(String path) {
        BufferedReader reader = openFile(new File(path));
        if (reader == null) {
            return null;
        }
        try {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            closeFile(reader);
        }
    }

    /** pid, name and CPU time (utime + stime). */
    public static String[] parseTidFile(String path) {
        String[] f = statFields(path);
        return f == null ? null : new String[]{f[0], f[1], cpuTicks(f)};
    }

    /** pid, name, minflt, cminflt, majflt, cmajflt, CPU time, priority, nice, starttime, processor, policy. */
    public static String[] parseTidFileWithExtra(String path) {
        String[] f = statFields(path);
        return f == null ? null : new String[]{f[0], f[1], f[2 + 7], f[2 + 8], f[2 + 9], f[2 + 10], cpuTicks(f),
                f[2 + 15], f[2 + 16], f[2 + 19], f[2 + 36], f[2 + 38]};
    }

    private static String cpuTicks(String[] f) {
        return String.valueOf(Long.parseLong(f[2 + 11]) + Long.parseLong(f[2 + 12]));
    }

    /** pid, name, then the fields after the name from the state on; null for a short or unreadable line. */
    private static String[] statFields(String path) {
        String line = parseFile(path);
        if (line == null || line.indexOf('(') < 0 || line.lastIndexOf(')') < 0) {
            return null;
        }
        line = line.trim();
        String[] rest = line.substring(line.lastIndexOf(')') + 1).trim().split(" ");
        if (rest.length <= 38) {
            return null;
        }
        String[] fields = new String[rest.length + 2];
        fields[0] = line.substring(0, line.indexOf('(')).trim();
        fields[1] = line.substring(line.indexOf('(') + 1, line.lastIndexOf(')'));
        System.arraycopy(rest, 0, fields, 2, rest.length);
        return fields;
    }
}
