/*
 * One file in a getFrameWithShape reply, filled in by Gson; toString joins the name and the
 * address with a space.
 */
package selfie.camera.photo.effects.smart.collage.api;

/**
 * One file of a theme: its name (theme_<count>_<frame>_img.png or _thumb.jpg) and where to fetch it.
 */
public class FrameItem {

    private String url;
    private String fileName;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return fileName + " " + url;
    }
}
