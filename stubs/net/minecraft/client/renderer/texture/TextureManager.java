// Stand-in for Minecraft 1.6.4's TextureManager (the host's class): binding reads the texture
// from assets/<domain>/<path> on the classpath and fails when it is missing.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class TextureManager {

    private final Set<String> loaded = new HashSet<String>();

    public void func_110577_a(ResourceLocation loc) {
        String path = "assets/" + loc.func_110624_b() + "/" + loc.func_110623_a();
        if (loaded.contains(path)) return;
        if (TextureManager.class.getClassLoader().getResource(path) == null)
            throw new IllegalStateException("Missing texture " + path);
        loaded.add(path);
    }
}
