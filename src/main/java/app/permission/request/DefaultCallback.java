/*
 * Empty implementation of PermissionManager.Callback, held by PermissionManager as its shared
 * default.
 */
package app.permission.request;

public class DefaultCallback implements PermissionManager.Callback {
}
