/*
 * Abstract level-selection screen for one episode, whose id comes from the launching intent's
 * extras. Each onResume, and each filter choice, reloads that episode's stars from
 * LevelScoreStore. It pads or filters them into a list and shows it in a ListView whose rows each
 * hold up to eight level buttons. The column count is measured from an inflated row layout. If the
 * adapter finds fewer slots in a row than expected, it posts a message to the handler, which
 * repopulates with the measured count. Subclasses supply the episode data and the activity that
 * plays a level, which is started for result with request code 1.
 */
package app.ui.episode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvorix.match3Game.R;

import app.util.compat.ContentDescriptionCompat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public abstract class LevelSelectorActivity extends Activity implements MenuItem.OnMenuItemClickListener {
    public static final String TAG = LevelSelectorActivity.class.getSimpleName();

    /**
     * Slot views of one row in column order, paired by index with levelImageIds. Their length caps
     * a row at eight columns.
     */
    public static final int[] levelTextIds = {
        R.id.levelSelectorItemText0,
        R.id.levelSelectorItemText1,
        R.id.levelSelectorItemText2,
        R.id.levelSelectorItemText3,
        R.id.levelSelectorItemText4,
        R.id.levelSelectorItemText5,
        R.id.levelSelectorItemText6,
        R.id.levelSelectorItemText7
    };

    public static final int[] levelImageIds = {
        R.id.levelSelectorItemImage0,
        R.id.levelSelectorItemImage1,
        R.id.levelSelectorItemImage2,
        R.id.levelSelectorItemImage3,
        R.id.levelSelectorItemImage4,
        R.id.levelSelectorItemImage5,
        R.id.levelSelectorItemImage6,
        R.id.levelSelectorItemImage7
    };

    /**
     * Message what 1 carries a column count in arg1 and rebuilds the list with it. Because
     * sendMessage queues the message, the rebuild runs after the current getView returns.
     */
    @SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
            	populateLevels(message.arg1);
            }
        }
    };

    public ListView levelList;
    /**
     * Set once any level activity returns, so level 0 is not auto-started again on later resumes.
     */
    public boolean levelPlayed;
    /**
     * 0 shows every level; 1 to 3 shows only levels with exactly that many stars.
     */
    public int filterStars;
    /**
     * Counts layout-mismatch repopulations since the last reloadLevels; more than 100 ends in an
     * exception in getView.
     */
    public int errorCount;

    public abstract Class<?> getLevelActivityClass();
    public abstract EpisodeData getEpisodeData(int episodeId);

    public int getLayoutId() {
		return R.layout.level_selector_activity_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        setContentView(getLayoutId());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        levelPlayed = false;
        filterStars = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getIntent() != null && getIntent().getExtras() != null) {
            reloadLevels();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_level_selection_activity, menu);
        // Marks "no filter" as checked, matching the filterStars value of 0 set in onCreate.
        menu.findItem(R.id.menu_filter_no_filter).setChecked(true);
        menu.findItem(R.id.menu_filter_no_filter).setOnMenuItemClickListener(this);
        menu.findItem(R.id.menu_filter_1_star).setOnMenuItemClickListener(this);
        menu.findItem(R.id.menu_filter_2_stars).setOnMenuItemClickListener(this);
        menu.findItem(R.id.menu_filter_3_stars).setOnMenuItemClickListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        item.setChecked(true);
        if (id == R.id.menu_filter_1_star)  
            filterStars = 1;
        else if (id == R.id.menu_filter_2_stars) 
            filterStars = 2;
        else if(id == R.id.menu_filter_3_stars) 
            filterStars = 3;
        else // (id == R.id.menu_filter_no_filter)
        	filterStars = 0;
        
    	reloadLevels();
    	return true;
    }

    public final void reloadLevels() {
        // Resets the mismatch counter; the sample row is inflated only to count its slots.
        errorCount = 0;
        View sampleItemView = getLayoutInflater().inflate(R.layout.level_selector_item, null);
        populateLevels(countColumns(sampleItemView));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1 counts, whatever its resultCode.
        if (requestCode == 1) 
        	levelPlayed = true;
    }

    public static void startLevelActivity(Activity activity, Class<?> activityClass, int episodeId, int level) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("PARAM_EXTRA_EPISODE", episodeId);
        intent.putExtra("PARAM_EXTRA_LEVEL", level);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Counts slots from the first id until one is missing from the layout. Example: ids 0 to 4
     * present and 5 absent gives 5.
     */
    public static int countColumns(View layout) {
    	int columns = 0;
        while (columns < levelTextIds.length) {
            View levelText = layout.findViewById(levelTextIds[columns]);
            if (levelText == null)
                break;
            columns++;
        }
        if(columns == 0)
            throw new RuntimeException("Invalid 'levelColumnsPerScreen' - equals to zero");

        return columns;
    }

    /**
     * Subclasses may return true to make every uncompleted level open.
     */
    public boolean isAllLevelsUnlocked() {
        return false;
    }

    /**
     * Builds the level list and adapter. With no filter, list index equals level number; with a
     * filter, the list holds only the matching levels.
     */
    public final void populateLevels(int columnsPerScreen) {
        //Get data from intent
        int episodeId;
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("PARAM_EXTRA_EPISODE")) {
            Log.e(TAG, "Failed to get selected episode id from activity extra's");
            finish();
            return;
        }
        episodeId = getIntent().getExtras().getInt("PARAM_EXTRA_EPISODE");
        EpisodeData episodeStaticData = getEpisodeData(episodeId);

        // Fetch user scores
        ArrayList<LevelStars> levels;
        if (episodeStaticData == null)
            throw new NullPointerException("episodeStaticData");

        // A store is opened for this read and closed in finally, even if the query throws.
        LevelScoreStore levelSource = new LevelScoreStore(this);
        try {
            levels = levelSource.loadLevels(episodeId);
        }
        finally {
            levelSource.close();
        }

        int maxLevels = episodeStaticData.levelCount;
        levels.ensureCapacity(maxLevels);

        // remove invalid levels
        for(int i = 0; i < levels.size(); i++) {
        	if (levels.get(i).level >= maxLevels)
        		Log.e(TAG, "Invalid level. Higher than maximum level in episode. Episode "+ episodeId +", level "+ levels.get(i).level);
        	else if(levels.get(i).level < 0)
        		Log.e(TAG, "Invalid level. Lower than 0. Episode "+ episodeId +", level "+ levels.get(i).level);
        	else
        		continue;

    		// The index steps back so that the entry moved into slot i is checked as well.
    		levels.remove(i);
    		i--;
        }

        // add fake 0 level to preserve the first level of episode opened and fake empty levels if some levels were missing in the sparse levels array
        if(filterStars == 0) {
            if (levels.size() > 0 && levels.get(0).level != 0)
                levels.add(0, new LevelStars(0, 0));

            for (int i = 0; i < levels.size() - 1; i++)
                if(levels.get(i).level + 1 < levels.get(i + 1).level)
                    levels.add(i + 1, new LevelStars(levels.get(i).level + 1, 0));

            // The append is correct only because the list is already dense, so its size equals the
            // next level number.
            for(int i = levels.size(); i < maxLevels; i++)
            	levels.add(new LevelStars(i,0));
        }
        else {
        	for(int i = 0; i < levels.size(); i++)
        		if(levels.get(i).stars != filterStars) {
        			levels.remove(i);
        			i--;
        		}
        	// From here on, indexes no longer match level numbers; the adapter shows
        	// levelWithScore.level instead.
        	maxLevels = levels.size();
        }
        
        // Find first uncompleted level
        int firstUncompletedLevel;

        // Index of the first entry with 0 stars, or -1 if there is none. With a star filter, no
        // entry has 0 stars, and an empty list exits at once with 0 == maxLevels, so the result is
        // -1 in both cases.
        for (firstUncompletedLevel = 0; firstUncompletedLevel < maxLevels; firstUncompletedLevel++)
            if (levels.get(firstUncompletedLevel).stars == 0)
                break;
        if (firstUncompletedLevel == maxLevels)
            firstUncompletedLevel = -1;

        // If no levels are completed -  open the first level
        if (firstUncompletedLevel == 0 && !levelPlayed)
            startLevelActivity(this, getLevelActivityClass(), episodeId, 0);

        // Setup adapter
        levelList = (ListView) findViewById(R.id.layoutMain);
        LevelAdapter adapter = new LevelAdapter(maxLevels, firstUncompletedLevel, columnsPerScreen, levels);

        levelList.setAdapter(adapter);

        // scroll few levels above first uncompleted level, or to the last row if all are completed
        int rowWithUncompletedLevel = firstUncompletedLevel >= 0 ? (firstUncompletedLevel / columnsPerScreen - 2) : ((maxLevels-1) / columnsPerScreen);

        levelList.setSelection(rowWithUncompletedLevel >= 0 ? rowWithUncompletedLevel : 0);
    }

    /**
     * Each list item is a row showing columnsPerScreen consecutive entries of the levels list.
     */
    public class LevelAdapter extends BaseAdapter {
        public int columnsPerScreen;
        public int levelCount;
        public int firstUncompletedLevel;
        public View.OnClickListener levelClickListener;
        public NumberFormat numberFormat;
        public ArrayList<LevelStars> levels;

        public LevelAdapter(int levelCount, int firstUncompletedLevel, int columnsPerScreen, ArrayList<LevelStars> levels) {
            this.levelCount = levelCount;
            this.columnsPerScreen = columnsPerScreen;
            this.levels = levels;
            this.firstUncompletedLevel = firstUncompletedLevel;
            numberFormat = NumberFormat.getIntegerInstance();
            this.levelClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the level number set in getView; the episode is read again from
                    // the intent extras.
                    startLevelActivity(LevelSelectorActivity.this, getLevelActivityClass(), getIntent().getExtras().getInt("PARAM_EXTRA_EPISODE"), (Integer) view.getTag());
                }
            };
        }

        @Override
        public int getCount() {
            // Ceiling division: 23 levels in 5 columns give 22 / 5 + 1 = 5 rows. With 0 levels, -1
            // / 5 truncates to 0, so there is one row of blanks.
            return (levelCount-1)/columnsPerScreen + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            if (itemView == null) {
                itemView = getLayoutInflater().inflate(R.layout.level_selector_item, null);
            }

            int rootLevel = position * columnsPerScreen;
            for (int i = 0; i < columnsPerScreen; i++) {
                int level = rootLevel + i;
                if (level >= levelCount) {
                    break;
                }

                // levels is indexed by list position, which in filtered mode differs from the
                // level number.
                LevelStars levelWithScore = levels.get(level);
                String levelName = numberFormat.format(levelWithScore.level+1);
                int background;

                TextView levelText = (TextView) itemView.findViewById(levelTextIds[i]);
                if (levelText == null) {
                    // layout does not match the column count yet: recount columns and repopulate
                    if (position == 0) {
                        if (++errorCount > 100) {
                            String msg = String.format(Locale.US,"levelText == null, col == %d, position == %d, level == %d, mLevelCount == %d, mLevelColumnsPerScreen == %d, mFirstUncompletedLevel == %d",
											            		i, position, level, levelCount, columnsPerScreen, firstUncompletedLevel);
                            throw new NullPointerException(msg);
                        }
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = countColumns(itemView);
                        handler.sendMessage(msg);
                    }
                    return itemView;
                }

                levelText.setText(levelName);
                // True when the preceding entry in the list has at least one star.
                boolean isPreviousRowCompleted = level > 0 && levels.get(level-1).stars > 0;

                if (levelWithScore.stars == 1) {
                	background = R.drawable.level_completed_1;
                }
                else if (levelWithScore.stars == 2) {
                    background = R.drawable.level_completed_2;
                }
                else if (levelWithScore.stars == 3) {
                    background = R.drawable.level_completed_3;
                }
                else {
                	// the level is not completed yet
                	if (levelWithScore.level > firstUncompletedLevel && !(isAllLevelsUnlocked() || isPreviousRowCompleted)) {
                    	background = R.drawable.level_closed;
                        // A locked level hides its number.
                        levelText.setText("");
                	}
                	else {
                		background = R.drawable.level_open;
                	}
                }

                ImageView levelImage = (ImageView) itemView.findViewById(levelImageIds[i]);
                // Visibility, enabled state and listener are reset on every bind because recycled
                // rows can hold a blank or locked slot from an earlier bind.
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setEnabled(true);
                levelImage.setImageResource(background);
                levelImage.setTag(levelWithScore.level);
                ContentDescriptionCompat.impl.setContentDescription(levelImage, levelName);
                levelImage.setBackgroundResource(R.drawable.background_level_selector_item);
                // Focusable for keyboard or D-pad navigation, but a tap does not give focus in
                // touch mode.
                levelImage.setFocusable(true);
                levelImage.setFocusableInTouchMode(false);

                if(background != R.drawable.level_closed) {
	                levelImage.setOnClickListener(levelClickListener);
	                levelImage.setClickable(true);
                }
                else {
	                levelImage.setOnClickListener(null);
	                levelImage.setClickable(false);
                }
            }

            // Fill up rest of row with blanks
            for (int i = levelCount - rootLevel; i < columnsPerScreen; i++) {
                TextView emptyLevelText = (TextView) itemView.findViewById(levelTextIds[i]);
                emptyLevelText.setText("");

                ImageView levelImage = (ImageView) itemView.findViewById(levelImageIds[i]);
                levelImage.setVisibility(View.INVISIBLE);
                levelImage.setEnabled(false);
            }
            return itemView;
        }
    }
}
