package plus.sdClound.bean;

/**
 * A ball's position on the energy tree, as fractions (0..1) of the tree's width and height.
 */
public class XYAxleBean {
    private float x;
    private float y;

    public XYAxleBean(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
