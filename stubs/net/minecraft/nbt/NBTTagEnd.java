// Stand-in for Minecraft 1.6.4's NBTTagEnd (the host's class): closes a compound.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;

public class NBTTagEnd extends NBTBase {

    public NBTTagEnd() {
        super("");
    }

    public byte func_74732_a() { return 0; }

    void write(DataOutput out) {}

    void load(DataInput in) {}

    public NBTBase func_74737_b() { return new NBTTagEnd(); }
}
