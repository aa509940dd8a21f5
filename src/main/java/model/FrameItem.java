/*
 * An immutable value holding one home tile's image address and title, both set once in the
 * constructor.
 */
package model;

/**
 * A home screen tile: an image address and a title.
 */
public class FrameItem {

    private String image;
    private String title;

    public FrameItem(String image, String title) {
        this.image = image;
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
