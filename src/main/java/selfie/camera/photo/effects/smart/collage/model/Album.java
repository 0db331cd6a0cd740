/*
 * Holds an album's name, cover and count, all as strings fixed by the constructor and read back
 * through getters; nothing changes them afterwards.
 */
package selfie.camera.photo.effects.smart.collage.model;

public class Album {

    private String name;
    private String cover;
    private String count;

    public Album(String name, String cover, String count) {
        this.name = name;
        this.cover = cover;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCount() {
        return count;
    }
}
