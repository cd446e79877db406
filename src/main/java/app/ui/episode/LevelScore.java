/*
 * Saved result of one level in one episode: its best score and its stars. Instances order by
 * episodeId and then by level, the same order as the table's primary key and the ORDER BY of
 * LevelScoreStore's queries. compareTo casts its argument, so comparing with any other type throws
 * ClassCastException.
 */
package app.ui.episode;

public class LevelScore implements Comparable {
    public int episodeId;
    public int level;
    public int highscore;
    public int stars;

    public LevelScore(int episodeId, int level, int highscore, int stars) {
        this.episodeId = episodeId;
        this.level = level;
        this.highscore = highscore;
        this.stars = stars;
    }

    @Override
    public int compareTo(Object another) {
        LevelScore anotherLevel = (LevelScore) another;
        if (this.episodeId < anotherLevel.episodeId)
            return -1;
        else if (this.episodeId > anotherLevel.episodeId)
            return 1;

        if (this.level < anotherLevel.level)
            return -1;
        else if (this.level > anotherLevel.level)
            return 1;

        return 0;
    }
}
