/*
 * Holds an int id and banner with a name and a description, all fixed by the constructor; the
 * getters read values back, and no setter exists.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class NameID {

    private int id;
    private int banner;
    private String name;
    private String description;

    public NameID(int id, int banner, String name, String description) {
        this.id = id;
        this.banner = banner;
        this.name = name;
        this.description = description;
    }

    public int getID() {
        return id;
    }

    public int getBanner() {
        return banner;
    }

    public String getName() {
        return name;
    }
}
