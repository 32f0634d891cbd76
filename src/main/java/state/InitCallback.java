package state;

/**
 * The start screen that waits for loading to finish: AppPaths.host holds it, and the one that
 * is set gets message 22 once the app's data is ready.
 */
public interface InitCallback {
}
