/*
 * Serves as an abstract episode picker: subclasses supply the episodes and the game activity
 * class. With exactly one episode, onCreate starts the game for it and finishes. Otherwise
 * onResume reloads stored progress each time the screen returns. It builds one row per episode
 * showing completed levels and stars against their maximums, and binds the rows to a list whose
 * clicks start the game activity with the chosen episode id.
 */
package app.ui.episode;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.util.compat.SdkCompat;
import com.garvorix.match3Game.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class EpisodeSelectorActivity extends Activity {
    public final static String TAG = EpisodeSelectorActivity.class.getSimpleName();

    /**
     * Called in onCreate, in onResume and on each item click, so it must return the episodes in
     * the same order every time.
     */
    public abstract EpisodeData[] getEpisodes();

    public abstract Class<?> getGameActivityClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v(TAG, "onCreate");

        setContentView(R.layout.episode_selector_activity_layout);

        // Volume keys control the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        EpisodeData[] episodes=getEpisodes();
        // With one episode there is nothing to choose, so the game starts for it and finish
        // removes this selector; zero or several episodes fall through to the list.
        if (episodes.length==1){
            Intent intent = new Intent(this, getGameActivityClass());
            intent.putExtra("PARAM_EXTRA_EPISODE", episodes[0].id);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final EpisodeData[] episodes = getEpisodes();

        // Stats are reloaded on every resume, so progress made in the game shows when the user
        // comes back.
        LevelScoreStore store=new LevelScoreStore(this);
            SparseArray<EpisodeStats> episodeStats=null;
            // The finally block closes the store even when loading throws.
            try {
                episodeStats= store.loadEpisodeStats();
            }finally {

            store.close();
        }

        List<Map<String, String>> items = new LinkedList<Map<String, String>>();

        NumberFormat integerInstance = NumberFormat.getIntegerInstance();

        String sep = " / ";

        // Right-to-left number formats get a mirrored separator.
        if (SdkCompat.sdk.getSdkInt() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Zero is formatted only to get the locale's zero digit, whose directionality is then
            // tested.
            String totalString = integerInstance.format(0);
            // An empty result keeps the default separator.
            if (totalString.length() != 0) {
                char curChar = totalString.charAt(0);
                if (Character.getDirectionality(curChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || Character.getDirectionality(curChar) == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                        || Character.getDirectionality(curChar) == Character.DIRECTIONALITY_ARABIC_NUMBER) {
                    sep = " \\ ";
                }
            }
        }

        for (int i = 0; i < episodes.length; i++) {
            Map<String, String> item = new HashMap<String, String>();
            final EpisodeData item_key=episodes[i];
            EpisodeStats stats=episodeStats.get(item_key.id);
            // An episode with no stored stats gets a new EpisodeStats for its id instead of a
            // null.
            if (stats==null)
                stats = new EpisodeStats(item_key.id);
            item.put("list_complex_title", getString(item_key.nameResId));
            // For example, 12 completed levels of 20 show as 12 / 20.
            item.put("list_complex_caption", integerInstance.format(stats.completedLevels) + sep + integerInstance.format(item_key.levelCount));
            // The maximum is three stars per level, so 45 stars in a 20-level episode show as 45 /
            // 60.
            item.put("list_complex_caption_stars", integerInstance.format(stats.starsSum) + sep + integerInstance.format(item_key.levelCount * 3));

            items.add(item);
        }
        ListView listView = (ListView) findViewById(R.id.episodeSelectorList);

        // Keys in the from array map in order to the view ids in the to array, so each map value
        // fills the matching TextView in the row layout.
        SimpleAdapter adapter = new SimpleAdapter(this, items,
                R.layout.episode_selector_item, new String[]{"list_complex_title", "list_complex_caption", "list_complex_caption_stars"}, new int[]{R.id.list_complex_title, R.id.list_complex_caption, R.id.list_complex_caption_stars});

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The click position indexes a fresh getEpisodes call, which matches the row only
                // while that order stays the one used to build the list.
                EpisodeData episode= getEpisodes()[position];

                Intent intent = new Intent(EpisodeSelectorActivity.this, getGameActivityClass());
                intent.putExtra("PARAM_EXTRA_EPISODE", episode.id);
                startActivity(intent);
            }
        });

    }
}
