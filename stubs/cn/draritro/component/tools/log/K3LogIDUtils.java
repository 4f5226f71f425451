// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: the id of the current user action, carried by channel log lines.
package cn.draritro.component.tools.log;

import java.util.UUID;

public class K3LogIDUtils {

    private static volatile String actionId = newId();

    /**
     * Starts a new action: later channel log lines carry a fresh id.
     */
    public static void resetActionId() {
        actionId = newId();
    }

    /** The id of the current action. */
    public static String getActionId() {
        return actionId;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
