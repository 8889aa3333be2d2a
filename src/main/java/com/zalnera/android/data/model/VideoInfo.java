package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * Most string fields default to empty, so they are never null unless a setter is passed null.
 * Quality and index use -1 to mean not set yet.
 */
public class VideoInfo implements Serializable {
	
	public String name;
	public String type;
	/**
	 * Title and subtitle start as null, unlike the other strings, so check them before use.
	 */
	private String title;
	private String subtitle;
	private String sourceUrl  = "";
	private String coverUrl = "";
	private String duration = "";
	private String director = "";
	private String actors = "";
	private String summary = "";
	private String language = "";
	private String region = "";
	private String releaseDate = "";
	private String genre = "";
	private String tag = "";
	private String imageUrl = "";
	/**
	 * -1 marks an unset quality or index; real values set through setQuality and setIndex replace
	 * it.
	 */
	private int quality = -1;
	private int index = -1;
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}
	/**
	 * @param quality the quality to set
	 */
	public void setQuality(int quality) {
		this.quality = quality;
	}
	/**
	 * 	set the videoInfo media url
	 * @param sourceUrl the source url to set
	 */
	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}	
	/**
	 * 	get the videoInfo media url
	 * @return the source url
	 */
	public String getSourceUrl(){
		return this.sourceUrl;
	}
	/**
	 * set the msg the picture
	 * @param coverUrl the cover url to set
	 */
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	/**
	 * get the msg the picture
	 * @return the cover url
	 */
	public String getCoverUrl(){
		return this.coverUrl;
	}
	/**
	 * the durantion time of the video
	 * @param duration the duration to set
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * @return the director
	 */
	public String getDuration() {
		return director;
	}
	/**
	 * @param director the director to set
	 */
	public void setDirector(String director) {
		this.director = director;
	}
	/**
	 * @return the actors
	 */
	public String getActorNames() {
		return actors;
	}
	/**
	 * @param actors the actors to set
	 */
	public void setActors(String actors) {
		this.actors = actors;
	}
	/**
	 * @return the summary
	 */
	public String getActors() {
		return summary;
	}
	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param region the region to set
	 */
	public void setRegion(String region) {
		this.region = region;
	}
	/**
	 * @return the quality
	 */
	public int getQuality() {
		return quality;
	}
	/**
	 * @param releaseDate the releaseDate to set
	 */
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	/**
	 * @param genre the genre to set
	 */
	public void setGenre(String genre) {
		this.genre = genre;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
}
