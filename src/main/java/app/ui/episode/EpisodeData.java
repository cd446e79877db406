/*
 * Holds the fixed description of one episode: numeric id, key, level count and a string resource
 * that getName turns into its display name.
 */
package app.ui.episode;

import android.content.Context;

public class EpisodeData {
	public int id;
	public String key;
	public int nameResId;
	public int levelCount;
	
	public EpisodeData(int id, String key, int levelCount, int nameResId, String levelsResFolder) {
		this.id = id;
		this.key = key;
		this.levelCount = levelCount;
		this.nameResId = nameResId;
	}
	
	public String getName(Context ctx) {
		return ctx.getString(nameResId);
	}
}
