// Stand-in for the Expo host's generated notification action table (host.exp.exponent.notifications.ActionObject_Table):
// the generated database holder registers it; its columns are in no file.
package host.exp.exponent.notifications;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ActionObject_Table extends ModelAdapter<Object> {
    public ActionObject_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
