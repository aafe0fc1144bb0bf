// Stand-in for the engine's script bridge: logs the reply it is asked to deliver to the script.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, String params) {
        // Only logs, whereas LayaAir hands the params to the script callback.
        Log.i("ExportJavaFunction", "CallBackToJS " + cls.getSimpleName() + "." + method + " " + params);
    }
}
