/*
 * Describes one pattern by name, an int thumb and whether it is downloaded; the flag is fixed at
 * construction, so another download state needs a new instance.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Pattern {

    private String name;
    private int thumb;
    private boolean downloaded;

    public Pattern(String name, int thumb, boolean downloaded) {
        this.name = name;
        this.thumb = thumb;
        this.downloaded = downloaded;
    }

    public String getName() {
        return name;
    }

    public int getThumb() {
        return thumb;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
