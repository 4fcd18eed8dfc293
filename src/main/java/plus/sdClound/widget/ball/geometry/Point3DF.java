/*
 * Mutable 3D point with three public float coordinates that callers read and write directly; its
 * methods change the point in place rather than return new instances.
 */
package plus.sdClound.widget.ball.geometry;

public class Point3DF {
    public float x;
    public float y;
    public float z;

    public Point3DF() {
    }

    /**
     * Check to see if this Point matches the passed coordinates
     * @return true if matching, false otherwise
     */
    public final boolean matches(float x, float y, float z) {
        // Uses exact float equality, so values that differ only by rounding do not match, 0.0f and
        // -0.0f count as equal, and a NaN coordinate never matches.
        return this.x == x && this.y == y && this.z == z;
    }

    public final void negate() {
        this.x = -this.x;
        this.y = -this.y;
        this.z = -this.z;
    }

    public final void translate(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copyFrom(Point3DF point) {
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }

    @Override
    public String toString() {
        return "Point3DF(" + this.x + ", " + this.y + ", " + this.z + ")";
    }

    public Point3DF(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the three primitive coordinates, so later changes to either point leave the other
     * unchanged.
     */
    public Point3DF(Point3DF point) {
        this.x = point.x;
        this.y = point.y;
        this.z = point.z;
    }
}
