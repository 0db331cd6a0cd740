/*
 * Describes one picture by id, name and path with an isSelected flag; the fields are public, so
 * callers change them directly.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Image {

    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }
}
