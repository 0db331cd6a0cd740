/*
 * Holds a sticker name and a selected flag; both are fixed when built, so a different selection
 * needs another StickerData.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class StickerData {

    private String name;
    private boolean selected;

    public StickerData(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
