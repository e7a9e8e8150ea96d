// Stand-in for Minecraft 1.6.4's NBTTagShort (the host's class).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagShort extends NBTBase {

    public short data;

    public NBTTagShort(String name, short data) {
        super(name);
        this.data = data;
    }

    public byte func_74732_a() { return 2; }

    void write(DataOutput out) throws IOException { out.writeShort(data); }

    void load(DataInput in) throws IOException { data = in.readShort(); }

    public NBTBase func_74737_b() { return new NBTTagShort(func_74740_e(), data); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((NBTTagShort) o).data == data;
    }

    @Override
    public int hashCode() { return super.hashCode() ^ data; }
}
