/*
 * Loads the library named by LIBNAME, flattens the parameter map into a key, value, key, value
 * string array, and hands it to CallDispatcher.a with a packed command word. The method is
 * synchronized, so setting the flag, loading and packing do not interleave across threads.
 */
package ms.bd.device;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class NativeBridge {
    protected static String LIBNAME;

    public static synchronized void dispatch(Context ctx, int type, Map<String, String> params) {
        // Bit 0 is set before loading, so it is always included in the packed flags below.
        com.bytedance.mobsec.metasec.core.LibraryLoader.flags.bits.set(0);
        com.bytedance.mobsec.metasec.core.LibraryLoader.load(ctx, LIBNAME);
        ArrayList args = new ArrayList();
        String [] argArray;
        if(params!= null) {
            Iterator iterator = params.entrySet().iterator();
            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                // Entries with an empty or null key or value are dropped as a pair, which keeps
                // the array even in length. A null map sends null instead of an empty array.
                if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    args.add(key);
                    args.add(value);
                }
            }
            argArray = (String[])args.toArray(new String[0]);
        } else {
            argArray = null;
        }
        FlagSet flags = com.bytedance.mobsec.metasec.core.LibraryLoader.flags;
        int flagBits = 0;

        for(int index = 0; index < flags.bits.size(); ++index) {
            if(flags.bits.get(index)) {
                // Bit i of the flag set becomes bit i of flagBits; only indices 0 to 27 stay clear
                // of the type field above them.
                flagBits |= 1 << index;
            }
        }
        // Type in the top four bits, enabled flags in the low bits
        int command = ((type & 15) << 28 | flagBits);
        // Example: type 2 with only bit 0 set gives (2 << 28) | 1 = 0x20000001.
        CallDispatcher.a(83886081, command, 0L, (String)null, argArray);
    }
}
