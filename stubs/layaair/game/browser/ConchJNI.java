// Stand-in for the engine's script runtime: logs the script text it is asked to run.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String js) {
        // Only logs, whereas the LayaAir runtime runs the script.
        Log.i("ConchJNI", "RunJS " + js);
    }
}
