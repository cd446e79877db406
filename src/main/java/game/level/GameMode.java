/*
 * Defines the level objectives as a registry of mode objects keyed by integer id. Each mode
 * reports which goals apply to a level and builds the localized goal text shown to the player. A
 * level's numeric mode id is looked up in MODES, and the flag methods then decide which goal
 * fields and grids are read and written for that level. getMessages formats those targets into one
 * string per goal. Every flag in the base class returns false, so a subclass enables only the
 * goals it overrides.
 */
package game.level;

import android.content.Context;
import android.util.SparseArray;

import com.garvorix.match3Game.R;

public abstract class GameMode {

    /**
     * Filled once by the static initializer with ids 1 to 5. Any other id has no entry, so a
     * lookup with a default returns that default.
     */
    public static SparseArray<GameMode> MODES;

    static {
        MODES = new SparseArray<GameMode>();
        MODES.put(1, new ScoreMode());
        MODES.put(2, new IceMode());
        MODES.put(3, new IceScoreMode());
        MODES.put(4, new BringDownCoinsMode());
        MODES.put(5, new RemoveObjectMode());
    }

    /**
     * Returns one string per goal. Each subclass reads only the arguments for its own goals and
     * ignores the rest.
     */
    public abstract String[] getMessages(Context context, int targetScore, int coinTarget, int objectsToRemove);

    public boolean hasTarget() {
        return false;
    }

    public boolean hasCoins() {
        return false;
    }

    public boolean hasIce() {
        return false;
    }

    public boolean hasObjectRemoval() {
        return false;
    }

    public static class IceMode extends GameMode {

        @Override
        public String[] getMessages(Context context, int targetScore, int coinTarget, int objectsToRemove) {
            String[] messages = new String[1];
            messages[0] = context.getString(R.string.game_mode_break_all_the_ice);
            return messages;
        }

        @Override
        public boolean hasIce() {
            return true;
        }

    }

    public static class RemoveObjectMode extends GameMode {

        @Override
        public boolean hasObjectRemoval() {
            return true;
        }

        @Override
        public String[] getMessages(Context context, int targetScore, int coinTarget,
                                    int objectsToRemove) {
            String[] messages = new String[1];

            // String.format uses the default locale to substitute objectsToRemove into the
            // resource pattern.
            messages[0] = String.format(context.getString(
                    R.string.game_mode_remove_specific_object), objectsToRemove);

            return messages;
        }

    }

    public static class BringDownCoinsMode extends GameMode {

        @Override
        public String[] getMessages(Context context, int targetScore, int coinTarget, int objectsToRemove) {
            String[] messages = new String[1];

            // Only coinTarget is used here; targetScore and objectsToRemove are ignored.
            messages[0] = String.format(context.getString(R.string.game_mode_bring_down_coins), coinTarget);

            return messages;
        }

        @Override
        public boolean hasCoins() {
            return true;
        }
    }

    public static class ScoreMode extends GameMode {

        @Override
        public String[] getMessages(Context context, int targetScore, int coinTarget, int objectsToRemove) {
            String[] messages = new String[1];

            // The same score pattern is reused by IceScoreMode, so changing its placeholder
            // affects both modes.
            messages[0] = String.format(
                    context.getString(R.string.game_mode_reach_score_description),
                    targetScore);

            return messages;
        }

        @Override
        public boolean hasTarget() {
            return true;
        }

    }

    public static class IceScoreMode extends GameMode {

        @Override
        public String[] getMessages(Context context, int targetScore, int coinTarget, int objectsToRemove) {
            // Two goals, so two entries: the ice message goes at index 0 and the score message at
            // index 1.
            String[] messages = new String[2];

            messages[0] = context.getString(R.string.game_mode_break_all_the_ice);
            messages[1] = String.format(
                    context.getString(R.string.game_mode_reach_score_description),
                    targetScore);

            return messages;
        }

        @Override
        public boolean hasTarget() {
            return true;
        }

        @Override
        public boolean hasIce() {
            return true;
        }

    }

}
