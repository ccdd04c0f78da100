/*
 * Serializable record for one episode, with every attribute stored as a string, including count,
 * duration and rating. GetData builds these from a remote feed in GetEpisodesFromServer and from a
 * "videos" array in CreateEpisodeList1. Both call each setter in turn, so constructor values
 * survive only where those paths leave a field untouched.
 */
package com.weltelin.hindiserials_classes;

import java.io.Serializable;

public class EpisodeList implements Serializable{

	private static final long serialVersionUID = 6409886412472436644L;

	/**
	 * Seeds display fallbacks: title "No Title", duration "00:00", rating "3", count "1000", and a
	 * fixed placeholder for the image. A setter given null replaces them with null.
	 */
	public EpisodeList()
	{
		episodeVideoID = new String("");
		episodeTitle = new String("No Title");
		episodeDescription = new String("");
		episodeImage = new String("qwe");
		episodeCount = new String("1000");
		episodeDuration = new String("00:00");
		episodeRating = new String("3");
	}
	
	private String episodeVideoID;
	private String episodeTitle;
	private String episodeDescription;
	private String episodeImage;
	private String episodeCount;
	private String episodeDuration;
	private String episodeRating;
	/**
	 * Has no constructor default, so it stays null until setEpisodeThumbnail runs.
	 */
	private String episodeThumbnail;

	public String getEpisodeVideoID() {
		return episodeVideoID;
	}

	public void setEpisodeVideoID(String episodeVideoID) {
		this.episodeVideoID = episodeVideoID;
	}

	public String getEpisodeTitle() {
		return episodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}

	public String getEpisodeDescription() {
		return episodeDescription;
	}

	public void setEpisodeDescription(String episodeDescription) {
		this.episodeDescription = episodeDescription;
	}

	public String getEpisodeImage() {
		return episodeImage;
	}

	public void setEpisodeImage(String episodeImage) {
		this.episodeImage = episodeImage;
	}


	public String getEpisodeCount() {
		return episodeCount;
	}


	public void setEpisodeCount(String episodeCount) {
		this.episodeCount = episodeCount;
	}


	public String getEpisodeDuration() {
		return episodeDuration;
	}


	public void setEpisodeDuration(String episodeDuration) {
		this.episodeDuration = episodeDuration;
	}


	public String getEpisodeRating() {
		return episodeRating;
	}


	public void setEpisodeRating(String episodeRating) {
		this.episodeRating = episodeRating;
	}
	
	public void setEpisodeThumbnail(String episodeThumbnail)
	{
		this.episodeThumbnail = episodeThumbnail;
	}
	
	public String getEpisodeThumbnail()
	{
		return episodeThumbnail;
	}
}
