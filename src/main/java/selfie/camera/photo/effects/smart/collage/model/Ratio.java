/*
 * Pairs an int image with a title string, both set in the constructor and read back through
 * getters.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Ratio {

    private int image;
    private String title;

    public Ratio(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
