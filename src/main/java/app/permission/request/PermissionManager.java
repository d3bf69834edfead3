/*
 * Declares an empty Callback interface, a static DefaultCallback instance and a static,
 * reassignable list of manifest permissions.
 */
package app.permission.request;

import java.util.List;

public class PermissionManager {

    public static final Callback DEFAULT_CALLBACK = new DefaultCallback();

    public static List<String> manifestPermissions;

    public interface Callback {
    }

}
