/*
 * Pairs an int thumb with a title string, both set once by the constructor and read through
 * getters.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Filter {

    private int thumb;
    private String title;

    public Filter(int thumb, String title) {
        this.thumb = thumb;
        this.title = title;
    }

    public int getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }
}
