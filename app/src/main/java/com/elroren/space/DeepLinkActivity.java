/*
 * Forwards every launch or new intent to com.elroren.EntryActivity and then finishes itself. The
 * forwarded intent keeps the source's action, data and extras, but its flags are replaced by
 * task-routing flags plus only the source's URI grant flags.
 */
package com.elroren.space;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class DeepLinkActivity extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    launchEntry(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Updating the stored intent makes later getIntent calls return this intent rather than the
    // one that created the activity.
    setIntent(intent);
    launchEntry(intent);
  }

  public final void launchEntry(@Nullable Intent sourceIntent) {
    startActivity(buildEntryIntent(this, sourceIntent));
    finish();
  }

  public static Intent buildEntryIntent(Context context, @Nullable Intent sourceIntent) {
    Intent entryIntent = sourceIntent == null ? new Intent() : new Intent(sourceIntent);
    // The package comes from the given context, so the target is resolved inside this app.
    entryIntent.setClassName(context, "com.elroren.EntryActivity");
    // Keep only the URI grant flags of the source intent.
    entryIntent.setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | (sourceIntent == null
               ? 0
               : sourceIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                   | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                   | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                   | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)));
    return entryIntent;
  }
}
