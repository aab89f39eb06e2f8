package com.talnolin.vo;

import java.util.ArrayList;

/**
 * The video zone (app/videzone): the featured video above the grid and the grid's videos.
 */
public class VideoAllObj {
    public VideoObj selectionVideo;
    public ArrayList<VideoObj> videos;

    @Override
    public String toString() {
        return "VideoAllObj{" +
                "selectionVideo=" + selectionVideo +
                ", videos=" + videos +
                '}';
    }
}
