// Stand-in for FML's Side (the host's enum).
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
