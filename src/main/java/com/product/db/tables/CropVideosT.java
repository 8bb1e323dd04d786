/*
 * Carries a title and two URL strings for one video, filled either by the three-argument
 * constructor or by setters after the no-argument one. Unlike the other row classes here, it has
 * no _id field and no clone method.
 */
package com.product.db.tables;

public class CropVideosT {
	private String title;
	private String videoThumUrl;
	private String videoUrl;
	public CropVideosT(final String title, final String videoThumUrl,
			final String videoUrl) {
		this.title = title;
		this.videoThumUrl = videoThumUrl;
		this.videoUrl = videoUrl;
	}
	public CropVideosT() {
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getVideoThumUrl() {
		return videoThumUrl;
	}
	public void setVideoThumUrl(String videoThumUrl) {
		this.videoThumUrl = videoThumUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	
}
