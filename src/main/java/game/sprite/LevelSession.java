package game.sprite;

import game.level.LevelConfig;

public class LevelSession {

    /**
     * Free list of reusable sessions, linked through nextInPool. All pool fields are guarded by
     * poolLock.
     */
    public static Object poolLock = new Object();
    public static LevelSession pool = null;
    public static int poolSize = 0;

    public LevelSession nextInPool;

    public boolean isTutorial;
    public LevelConfig config;
    public int score;
    public int movesLeft;
    public int coins;
    public int objectsRemoved;
    public int seed;
    public int stars;

    public LevelSession(boolean isTutorial, LevelConfig config, int movesLeft, int score, int coins, int objectsRemoved, int stars, int seed) {
        this.isTutorial = isTutorial;
        this.config = config;
        this.movesLeft = movesLeft;
        this.score = score;
        this.coins = coins;
        this.objectsRemoved = objectsRemoved;
        this.stars = stars;
        this.seed = seed;
    }

    /**
     * Takes the head of the pool and overwrites every field, so nothing from its earlier use
     * remains. When the pool is empty, a new instance is allocated outside the lock.
     */
    public static LevelSession obtain(boolean isTutorial, LevelConfig config, int movesLeft, int score, int coins, int objectsRemoved, int stars, int seed) {
        synchronized (poolLock) {
            if (pool != null) {
                LevelSession session = pool;
                pool = session.nextInPool;
                session.nextInPool = null;
                poolSize--;
                session.isTutorial = isTutorial;
                session.config = config;
                session.movesLeft = movesLeft;
                session.score = score;
                session.coins = coins;
                session.objectsRemoved = objectsRemoved;
                session.stars = stars;
                session.seed = seed;
                return session;
            }
        }
        return new LevelSession(isTutorial, config, movesLeft, score, coins, objectsRemoved, stars, seed);
    }

}
