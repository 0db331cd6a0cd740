/*
 * Holds int values for one collage entry, fixed by the constructor; thumb, layout and type are
 * read back through getters, and no setter exists.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Collage {

    private int thumb;
    private int layout;
    private int code;
    private int type;

    public Collage(int thumb, int layout, int code, int type) {
        this.thumb = thumb;
        this.layout = layout;
        this.code = code;
        this.type = type;
    }

    public int getThumb() {
        return thumb;
    }

    public int getLayout() {
        return layout;
    }

    public int getType() {
        return type;
    }
}
