/*
 * Holds three mutable float coordinates, each zero until set.
 */
package app.math;

public class Vector3 {
    public float xAxis;
    public float yAxis;
    public float zAxis;

    public Vector3() {
    }
}
