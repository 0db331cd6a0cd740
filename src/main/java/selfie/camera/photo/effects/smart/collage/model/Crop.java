/*
 * Holds an int image, a text label and two ints, left and right, all fixed at construction; the
 * class only stores them and never checks or relates them.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Crop {

    private int image;
    private String text;
    private int left;
    private int right;

    public Crop(int image, String text, int left, int right) {
        this.image = image;
        this.text = text;
        this.left = left;
        this.right = right;
    }

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }
}
