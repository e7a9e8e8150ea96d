// Stand-in for Minecraft 1.6.4's NBTTagCompound (the host's class): named tags by name.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

    /**
     * Insertion order is kept, so tags are written in the order they were set; the game's HashMap
     * gives no fixed order.
     */
    private Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

    public NBTTagCompound() {
        super("");
    }

    public NBTTagCompound(String name) {
        super(name);
    }

    public byte func_74732_a() { return 10; }

    void write(DataOutput out) {
        for (NBTBase tag : tagMap.values()) func_74731_a(tag, out);
        func_74731_a(new NBTTagEnd(), out);
    }

    void load(DataInput in) {
        tagMap.clear();
        NBTBase tag;
        while ((tag = func_74739_b(in)).func_74732_a() != 0) tagMap.put(tag.func_74740_e(), tag);
    }

    public Collection<NBTBase> func_74758_c() { return tagMap.values(); }

    public void func_74782_a(String key, NBTBase tag) { tagMap.put(key, tag.func_74738_o(key)); }

    public void func_74774_a(String key, byte v) { tagMap.put(key, new NBTTagByte(key, v)); }

    public void func_74777_a(String key, short v) { tagMap.put(key, new NBTTagShort(key, v)); }

    public void func_74768_a(String key, int v) { tagMap.put(key, new NBTTagInt(key, v)); }

    public void func_74778_a(String key, String v) { tagMap.put(key, new NBTTagString(key, v)); }

    public void func_74766_a(String key, NBTTagCompound v) { tagMap.put(key, v.func_74738_o(key)); }

    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); }

    public boolean func_74764_b(String key) { return tagMap.containsKey(key); }

    /**
     * A tag of another type under the key makes this and the other typed getters throw
     * ClassCastException, where the game wraps it in a crash report.
     */
    public byte func_74771_c(String key) {
        return tagMap.containsKey(key) ? ((NBTTagByte) tagMap.get(key)).data : 0;
    }

    public short func_74765_d(String key) {
        return tagMap.containsKey(key) ? ((NBTTagShort) tagMap.get(key)).data : 0;
    }

    public int func_74762_e(String key) {
        return tagMap.containsKey(key) ? ((NBTTagInt) tagMap.get(key)).data : 0;
    }

    public String func_74779_i(String key) {
        return tagMap.containsKey(key) ? ((NBTTagString) tagMap.get(key)).data : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        return tagMap.containsKey(key) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound(key);
    }

    public NBTTagList func_74761_m(String key) {
        return tagMap.containsKey(key) ? (NBTTagList) tagMap.get(key) : new NBTTagList(key);
    }

    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }

    public void func_82580_o(String key) { tagMap.remove(key); }

    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound(func_74740_e());
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) copy.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((NBTTagCompound) o).tagMap.equals(tagMap);
    }

    @Override
    public int hashCode() { return super.hashCode() ^ tagMap.hashCode(); }
}
