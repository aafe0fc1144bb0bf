// Stand-in for the engine's host-proxy type: the object the host hands to the engine.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
