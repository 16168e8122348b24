package unnamed;

import android.graphics.Path;

/**
 * A Factory for returning the appropriate path
 */
public abstract class PathFactory {

    /**
     * Generates and returns the appropriate path
     */
    public abstract Path createPath(float viewX, float viewY, float returnX, float returnY);
}
