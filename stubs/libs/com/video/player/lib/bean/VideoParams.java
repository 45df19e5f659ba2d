// Stand-in for IVideoPlayer VideoParams: a video's url, title, id and cover.
package com.video.player.lib.bean;

public class VideoParams {
    private String videoUrl, videoTitle, videoiId, videoCover;

    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoTitle() { return videoTitle; }
    public void setVideoTitle(String videoTitle) { this.videoTitle = videoTitle; }
    public String getVideoiId() { return videoiId; }
    public void setVideoiId(String videoiId) { this.videoiId = videoiId; }
    public String getVideoCover() { return videoCover; }
    public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
}
