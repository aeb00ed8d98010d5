package app.ui.handlers;

/** Header work run once the sales register's header is laid out: start on the sold tab. */
public final class ViewPostTask implements Runnable {
    public final SalesEntryFragment fragment;
    public final int kind;

    public ViewPostTask(SalesEntryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.setTabMode(false);
    }
}
