// Stands in for com.fxn.pix.Options (Pix, not served by Maven): the settings DocumentHandler.getOptions
// fills and returns. Nothing in the sources starts Pix, so they are only held.
package com.fxn.pix;

import java.util.ArrayList;

public class Options {
    private int requestCode;
    private int count = 1;
    private boolean frontfacing;
    private boolean excludeVideos;
    private ArrayList<String> preSelectedUrls = new ArrayList<>();
    private String path;
    private int screenOrientation;

    public static Options init() {
        return new Options();
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    public Options setFrontfacing(boolean frontfacing) {
        this.frontfacing = frontfacing;
        return this;
    }

    public Options setExcludeVideos(boolean excludeVideos) {
        this.excludeVideos = excludeVideos;
        return this;
    }

    public Options setPreSelectedUrls(ArrayList<String> preSelectedUrls) {
        this.preSelectedUrls = preSelectedUrls;
        return this;
    }

    public Options setPath(String path) {
        this.path = path;
        return this;
    }

    public Options setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        return this;
    }
}
