// Stand-in for Forge's DimensionManager (the host's class): the world's save folder, which the
// host sets.
package net.minecraftforge.common;

import java.io.File;

public class DimensionManager {

    public static File saveRoot = new File("world");

    public static File getCurrentSaveRootDirectory() {
        return saveRoot;
    }
}
