package app.ui.handlers;

/** What runs once a permission is granted. */
public interface PermissionCallback {
    void onGranted();
}
