/*
 * Holds at most one intent until taken: offerIntent returns a copy when already handled and
 * otherwise stores one, and takeIntent hands it over once and clears it.
 */
package app.launch;

import android.content.Intent;

public final class PendingIntentHolder {
    public Intent pendingIntent;

    public synchronized void setIntent(Intent intent) {
        pendingIntent = intent == null ? null : new Intent(intent);
    }

    public synchronized Intent offerIntent(Intent intent, boolean alreadyHandled) {
        if (alreadyHandled) {
            return intent == null ? null : new Intent(intent);
        }
        setIntent(intent);
        return null;
    }

    public synchronized Intent takeIntent() {
        Intent result = pendingIntent;
        pendingIntent = null;
        return result;
    }
}
