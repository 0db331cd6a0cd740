/*
 * Pairs an int icon with a name; both are fixed in the constructor and only read afterwards.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Control {

    private int icon;
    private String name;

    public Control(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
