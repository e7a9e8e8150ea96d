// Stand-in for Minecraft 1.6.4's NBTTagByte (the host's class).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Unlike the game's class, this has no toString, so printing it does not show the byte value.
 */
public class NBTTagByte extends NBTBase {

    public byte data;

    public NBTTagByte(String name, byte data) {
        super(name);
        this.data = data;
    }

    public byte func_74732_a() { return 1; }

    void write(DataOutput out) throws IOException { out.writeByte(data); }

    void load(DataInput in) throws IOException { data = in.readByte(); }

    public NBTBase func_74737_b() { return new NBTTagByte(func_74740_e(), data); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((NBTTagByte) o).data == data;
    }

    @Override
    public int hashCode() { return super.hashCode() ^ data; }
}
