/*
 * Carries one score row's date and score; the constructor also takes level and who but stores
 * neither.
 */
package app.rate;

import java.util.Date;

public class HighscoreEntry {
    public Date date;
    public float score;

    public HighscoreEntry(String level, Date date, String who, float score) {
        this.date = date;
        this.score = score;
    }
}
