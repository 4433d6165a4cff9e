// Stand-in for Flutter's FlutterActivity (not served): makes an engine in onCreate and lets the app
// configure it.
package s6;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    public FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }
}
