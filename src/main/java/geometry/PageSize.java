package geometry;

/** A width and height in pixels (also used as an x, y point by the tap zones). */
public final class PageSize {
    public final float width;
    public final float height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
