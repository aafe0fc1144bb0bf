// Stand-in for the game engine: a plain View as the game view. It loads nothing and logs each call.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

import java.util.HashMap;
import java.util.Map;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";
    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        Log.i(TAG, "runtime proxy " + proxy.getClass().getName());
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        options.put(key, value);
        Log.i(TAG, "option " + key + "=" + value);
    }

    @Override
    public void game_plugin_init(int mode) {
        // Unlike the LayaAir engine, which loads and runs the game at the gameUrl option, this
        // only shows that URL as text.
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setText("game: " + options.get("gameUrl"));
        Log.i(TAG, "init " + mode + ", game view ready for " + options.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return view;
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onStop() {
        Log.i(TAG, "onStop");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestroy");
    }
}
