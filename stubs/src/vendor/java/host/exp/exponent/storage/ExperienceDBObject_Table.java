// Stand-in for the Expo host's generated experience table (host.exp.exponent.storage.ExperienceDBObject_Table): the
// generated database holder registers it; its columns are in no file.
package host.exp.exponent.storage;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ExperienceDBObject_Table extends ModelAdapter<Object> {
    public ExperienceDBObject_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
}
