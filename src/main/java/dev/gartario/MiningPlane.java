/*
 * Supplies the eight block offsets surrounding an origin within the plane perpendicular to a given
 * axis, so area breaking covers a 3x3 square facing the clicked side.
 */
package dev.gartario;

import java.util.ArrayList;
import java.util.List;

public final class MiningPlane {
    private MiningPlane() { }

    public enum Axis { X, Y, Z }

    public record Offset(int x, int y, int z) { }

    /**
     * The fixed coordinate is the axis's own; the result is an unmodifiable list in a-then-b
     * order.
     */
    public static List<Offset> neighbours(Axis axis) {
        List<Offset> result = new ArrayList<>(8);
        for (int a = -1; a <= 1; a++) {
            for (int b = -1; b <= 1; b++) {
                if (a == 0 && b == 0) {
                    continue; // the origin block is mined by the normal breaking flow
                }
                result.add(switch (axis) {
                    case X -> new Offset(0, a, b);
                    case Y -> new Offset(a, 0, b);
                    case Z -> new Offset(a, b, 0);
                });
            }
        }
        return List.copyOf(result);
    }
}
