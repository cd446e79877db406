/*
 * Pairs a level number with its stars for the level selector. Instances order by level alone, and
 * compareTo throws ClassCastException for any argument that is not a LevelStars.
 */
package app.ui.episode;

public class LevelStars implements Comparable {
    public int level;
    public int stars;

    public LevelStars(int level, int stars) {
        this.level = level;
        this.stars = stars;
    }

    @Override
    public int compareTo(Object another) {
        LevelStars anotherLevel = (LevelStars) another;
        if (this.level < anotherLevel.level)
            return -1;
        else if (this.level > anotherLevel.level)
            return 1;

        return 0;
    }
}
