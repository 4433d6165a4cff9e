package push;

import com.lanleria.client.MainActivity;

/** Tells the running app through the push channel that the token changed; with none running it does nothing. */
public final class TokenRefreshNotifier implements Runnable {
    public TokenRefreshNotifier(int kind) {
    }

    @Override
    public void run() {
        MainActivity activity = MainActivity.current;
        if (activity != null && activity.pushRouter != null) {
            activity.pushRouter.dispatcher.invokeMethod("tokenRefresh", null, null);
        }
    }
}
