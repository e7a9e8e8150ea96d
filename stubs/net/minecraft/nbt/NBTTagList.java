// Stand-in for Minecraft 1.6.4's NBTTagList (the host's class): unnamed tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {

    private List<NBTBase> tags = new ArrayList<NBTBase>();
    private byte type = 1;

    public NBTTagList() {
        super("");
    }

    public NBTTagList(String name) {
        super(name);
    }

    public byte func_74732_a() { return 9; }

    void write(DataOutput out) throws IOException {
        // On an empty list this stub writes whatever type was last set, loaded or copied, whereas
        // the host class writes type 1 for an empty list.
        if (!tags.isEmpty()) type = tags.get(0).func_74732_a();
        out.writeByte(type);
        out.writeInt(tags.size());
        for (NBTBase tag : tags) tag.write(out);
    }

    void load(DataInput in) throws IOException {
        type = in.readByte();
        int size = in.readInt();
        tags = new ArrayList<NBTBase>();
        for (int i = 0; i < size; i++) {
            NBTBase tag = newTag(type, "");
            tag.load(in);
            tags.add(tag);
        }
    }

    public void func_74742_a(NBTBase tag) {
        type = tag.func_74732_a();
        tags.add(tag);
    }

    public NBTBase func_74743_b(int i) { return tags.get(i); }

    public int func_74745_c() { return tags.size(); }

    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList(func_74740_e());
        copy.type = type;
        for (NBTBase tag : tags) copy.tags.add(tag.func_74737_b());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((NBTTagList) o).tags.equals(tags);
    }

    @Override
    public int hashCode() { return super.hashCode() ^ tags.hashCode(); }
}
