/*
 * Turns path data strings into android.graphics.Path objects through AndroidX PathParser, and
 * builds scaled copies of existing paths while the inputs stay unchanged.
 */
package app.dalridor;

import android.graphics.Matrix;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/** Path helpers of DalriDor: parses SVG path data and scales parsed paths. */
public class PathUtils {
    public static Path parsePath(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }

    /** Copies of the original paths scaled by scaleX, scaleY about the origin. */
    public static List<Path> scalePaths(float scaleX, float scaleY, List<Path> originalPaths, List<String> pathData) {
        // One matrix scales about the origin, so with scaleX 2 and scaleY 0.5 a point (10, 4)
        // lands at (20, 2); each path is copied before the transform, so originalPaths are not
        // modified.
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        List<Path> scaled = new ArrayList<>();
        for (Path path : originalPaths) {
            Path copy = new Path(path);
            copy.transform(matrix);
            scaled.add(copy);
        }
        return scaled;
    }
}
