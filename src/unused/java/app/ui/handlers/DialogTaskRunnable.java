package app.ui.handlers;

import com.galbetor.businessx.login.LoginActivity;

/**
 * The cases of DialogTaskRunnable that serve no job of this program: 2 queues WorkManager work,
 * and the default ends the loading state of another version's login screen.
 */
public final class DialogTaskRunnable implements Runnable {

    public final int action;
    public final Object target;

    public DialogTaskRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                ((LoginActivity) this.target).loginController.setLoading(false);
                return;
            }
            case 2: {
                work.TaskHolder taskHolder = (work.TaskHolder) this.target;
                ((scheduler.SerialTaskExecutor) taskHolder.queue).enqueue(new androidx.work.impl.d_2(taskHolder, 21));
                return;
            }
        }
    }
}
