/*
 * Lazily creates one shared StatsManager on the first getInstance call, checking again under the
 * class lock so that concurrent first callers create it once.
 */
package plus.sdClound.stats;

public class StatsManager {
    private  static StatsManager instance;

    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }
}
