/*
 * Records the outcome of a finished level attempt (success, score and counters) and recycles
 * instances through a static free list so repeated results need not allocate. create pops the head
 * of that list when there is one and overwrites every field. Otherwise it constructs a new
 * instance. All pool reads and writes in create happen inside poolLock.
 */
package game.sprite;

import game.level.LevelConfig;

public class LevelSession {

    /**
     * Free list of reusable sessions, linked through next. All pool fields are guarded by
     * poolLock.
     */
    public static Object poolLock = new Object();
    public static LevelSession poolHead = null;
    /**
     * Count of sessions on the free list, kept in step with poolHead.
     */
    public static int poolSize = 0;

    public LevelSession next;

    public boolean success;
    public LevelConfig level;
    public int score;
    public int movesLeft;
    public int coinsCollected;
    public int itemsCollected;
    public int iceRemaining;
    public int movesUsed;

    public LevelSession(boolean success, LevelConfig level, int score, int movesLeft, int movesUsed, int coinsCollected, int iceRemaining, int itemsCollected) {
        this.success = success;
        this.level = level;
        this.movesLeft = movesLeft;
        this.score = score;
        this.coinsCollected = coinsCollected;
        this.itemsCollected = itemsCollected;
        this.movesUsed = movesUsed;
        this.iceRemaining = iceRemaining;
    }

    /**
     * Parameter order differs from field order: movesUsed comes before coinsCollected, and
     * iceRemaining before itemsCollected. Callers must pass the arguments positionally in that
     * order.
     */
    public static LevelSession create(boolean success, LevelConfig level, int score, int movesLeft, int movesUsed, int coinsCollected, int iceRemaining, int itemsCollected) {
        synchronized (poolLock) {
            if (poolHead != null) {
                LevelSession session = poolHead;
                poolHead = session.next;
                // Unlinked so the returned session holds no reference into the pool.
                session.next = null;
                poolSize--;
                // Every field is overwritten, so no value from the previous use leaks into the
                // reused session.
                session.success = success;
                session.level = level;
                session.movesLeft = movesLeft;
                session.score = score;
                session.coinsCollected = coinsCollected;
                session.itemsCollected = itemsCollected;
                session.movesUsed = movesUsed;
                session.iceRemaining = iceRemaining;
                return session;
            }
        }
        // Runs outside the lock because allocation touches no pool state.
        return new LevelSession(success, level, score, movesLeft, movesUsed, coinsCollected, iceRemaining, itemsCollected);
    }

}
