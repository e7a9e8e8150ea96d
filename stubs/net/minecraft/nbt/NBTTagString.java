// Stand-in for Minecraft 1.6.4's NBTTagString (the host's class).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {

    public String data;

    /**
     * A null value is accepted here, while Minecraft's constructor throws IllegalArgumentException
     * for it.
     */
    public NBTTagString(String name, String data) {
        super(name);
        this.data = data;
    }

    public byte func_74732_a() { return 8; }

    void write(DataOutput out) throws IOException { out.writeUTF(data); }

    void load(DataInput in) throws IOException { data = in.readUTF(); }

    public NBTBase func_74737_b() { return new NBTTagString(func_74740_e(), data); }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((NBTTagString) o).data.equals(data);
    }

    @Override
    public int hashCode() { return super.hashCode() ^ data.hashCode(); }
}
