package app.ui.handlers;

/** Recomputes what depends on a stepped value. */
public interface RecalcCallback {
    void run();
}
