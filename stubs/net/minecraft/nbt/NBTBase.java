// Stand-in for Minecraft 1.6.4's NBTBase (the host's class): a named tag and its binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UncheckedIOException;

public abstract class NBTBase {

    private String name;

    protected NBTBase(String name) {
        this.name = name == null ? "" : name;
    }

    public abstract byte func_74732_a();

    abstract void write(DataOutput out) throws IOException;

    abstract void load(DataInput in) throws IOException;

    public abstract NBTBase func_74737_b();

    public NBTBase func_74738_o(String name) {
        this.name = name == null ? "" : name;
        return this;
    }

    public String func_74740_e() {
        return name;
    }

    /** Writes id, name, payload; the end tag is the id alone. */
    public static void func_74731_a(NBTBase tag, DataOutput out) {
        // The game's methods declare IOException; this stub wraps it in UncheckedIOException
        // instead.
        try {
            out.writeByte(tag.func_74732_a());
            if (tag.func_74732_a() == 0) return;
            out.writeUTF(tag.func_74740_e());
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static NBTBase func_74739_b(DataInput in) {
        try {
            byte id = in.readByte();
            if (id == 0) return new NBTTagEnd();
            NBTBase tag = newTag(id, in.readUTF());
            tag.load(in);
            return tag;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only ids 0, 1, 2, 3, 8, 9 and 10 are known here, with no long, float, double or array tags;
     * any other id throws, where the game returns null.
     */
    static NBTBase newTag(byte id, String name) {
        switch (id) {
            case 0: return new NBTTagEnd();
            case 1: return new NBTTagByte(name, (byte) 0);
            case 2: return new NBTTagShort(name, (short) 0);
            case 3: return new NBTTagInt(name, 0);
            case 8: return new NBTTagString(name, "");
            case 9: return new NBTTagList(name);
            case 10: return new NBTTagCompound(name);
            default: throw new IllegalArgumentException("Unknown tag id " + id);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NBTBase)) return false;
        NBTBase other = (NBTBase) o;
        return func_74732_a() == other.func_74732_a() && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode() ^ func_74732_a();
    }
}
