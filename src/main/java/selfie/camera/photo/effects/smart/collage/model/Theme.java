/*
 * Carries one theme's id, frame and photo counts, type, layout name, thumbnail and image strings,
 * and a downloaded flag. It is built whole through the long constructor, or empty and then filled
 * one value at a time through the setters. Every accessor has Theme in its name, and nothing here
 * checks or relates the values.
 */
package selfie.camera.photo.effects.smart.collage.model;

/**
 * One row of ThemeDatabase's ThemeInfo table; the layout is named theme_<noOfImg>_<noOfFrame>.
 */
public class Theme {

    private int themeId;
    private int noOfFrame;
    /**
     * ThemeThumbDownloadIntentService passes this with noOfFrame to the database to pick the row
     * whose thumbnail path it updates.
     */
    private int noOfImg;
    private int type;
    private String layout;
    private String thumb;
    /**
     * ThemeEditActivity decodes this as a file path to get the frame drawn over the photos.
     */
    private String image;
    private boolean downloaded;

    /**
     * Leaves every field at its default (0, null, false) until the setters fill it.
     */
    public Theme() {
    }

    public Theme(int themeId, int noOfFrame, int noOfImg, int type, String layout, String thumb, String image, boolean downloaded) {
        this.themeId = themeId;
        this.noOfFrame = noOfFrame;
        this.noOfImg = noOfImg;
        this.type = type;
        this.layout = layout;
        this.thumb = thumb;
        this.image = image;
        this.downloaded = downloaded;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getThemenoOfFrame() {
        return noOfFrame;
    }

    public void setThemenoOfFrame(int noOfFrame) {
        this.noOfFrame = noOfFrame;
    }

    public int getThemenoOfImg() {
        return noOfImg;
    }

    public void setThemenoOfImg(int noOfImg) {
        this.noOfImg = noOfImg;
    }

    public int getThemetype() {
        return type;
    }

    public void setThemetype(int type) {
        this.type = type;
    }

    public String getThemelayout() {
        return layout;
    }

    public void setThemelayout(String layout) {
        this.layout = layout;
    }

    public String getThemethumb() {
        return thumb;
    }

    public void setThemethumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThemeimage() {
        return image;
    }

    public void setThemeimage(String image) {
        this.image = image;
    }

    public boolean isThemedownloaded() {
        return downloaded;
    }

    public void setThemedownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
