/*
 * Per-episode totals as filled by LevelScoreStore.loadEpisodeStats: summed stars, summed high
 * scores and the number of levels holding at least one star.
 */
package app.ui.episode;

public class EpisodeStats {
	public int episodeId;
	public int starsSum;
	public int scoreSum;
	public int completedLevels;

	/**
	 * scoreSum is not assigned here, so it keeps Java's default of 0 like the other counters.
	 */
	public EpisodeStats(int episodeId) {
		this.episodeId = episodeId;
		this.starsSum = 0;
		this.completedLevels = 0;
	}
	
	public EpisodeStats(int episodeId, int starsSum, int scoreSum, int completedLevels) {
		this.episodeId = episodeId;
		this.starsSum = starsSum;
		this.scoreSum = scoreSum;
		this.completedLevels = completedLevels;
	}
}
