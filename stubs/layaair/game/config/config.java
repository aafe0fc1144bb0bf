// Stand-in for the engine's configuration: only the network-check switch the host reads.
package layaair.game.config;

public class config {
    private static final config instance = new config();
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return instance;
    }
}
