// Stand-in for Minecraft 1.6.4's NBTTagInt (the host's class).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTBase {

    public int data;

    public NBTTagInt(String name, int data) {
        super(name);
        this.data = data;
    }

    public byte func_74732_a() { return 3; }

    void write(DataOutput out) throws IOException { out.writeInt(data); }

    void load(DataInput in) throws IOException { data = in.readInt(); }

    public NBTBase func_74737_b() { return new NBTTagInt(func_74740_e(), data); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((NBTTagInt) o).data == data;
    }

    @Override
    public int hashCode() { return super.hashCode() ^ data; }
}
