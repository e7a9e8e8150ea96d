// Stand-in for the game itself (Minecraft 1.6.4 with Forge, server and client), which is not
// rebuilt: a console host that loads the mod on both sides as FML would and plays the players'
// part, one action a line. Packets are drained after each action, as the game's ticks would.
package host;

import com.mivetia.auction.AuctionMod;
import com.mivetia.auction.common.AuctionUtils;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.PacketDispatcher;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.command.CommandHandler;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ConsoleHost {

    static {
        // The host has no log4j backend; the API's simple logger prints errors only.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public final CommandHandler commands = new CommandHandler();
    public final Minecraft mc = new Minecraft(1920, 1080);

    /** Starts the server and the client with world/ and config/ under dir. */
    public ConsoleHost(File dir) throws Exception {
        DimensionManager.saveRoot = new File(dir, "world");
        Loader.instance().configDir = new File(dir, "config");
        NetworkRegistry.instance().clear();
        MinecraftForge.EVENT_BUS.clear();
        PacketDispatcher.reset();
        new ItemBlock(1).func_77655_b("Stone");
        new ItemSword(267).func_77655_b("Iron Sword");
        new ItemArmor(307).func_77655_b("Iron Chestplate");
        new ItemFood(297).func_77655_b("Bread");
        new ItemPotion(373).func_77655_b("Potion");
        new Item(371).func_77655_b("Gold Nugget");
        Loader.instance().load(AuctionMod.class, Side.SERVER, commands);
        Loader.instance().load(AuctionMod.class, Side.CLIENT, commands);
    }

    /** The server player of that name, the one who logged in last at the client. */
    public EntityPlayerMP login(String name) {
        EntityPlayerMP player = PacketDispatcher.serverPlayers.get(name);
        if (player == null) PacketDispatcher.serverPlayers.put(name, player = new EntityPlayerMP(name));
        mc.func_71373_a(null);
        mc.field_71439_g = new EntityClientPlayerMP(name);
        PacketDispatcher.drain();
        return player;
    }

    public EntityPlayerMP player() {
        return PacketDispatcher.serverPlayers.get(mc.field_71439_g.field_71092_bJ);
    }

    public void give(int id, int count, int damage) {
        AuctionUtils.giveItemStack(new ItemStack(id, count, damage), player().field_71071_by.field_70462_a);
        PacketDispatcher.drain();
    }

    /** Null when the command ran, else the server's answer. */
    public String command(String line) {
        String error = commands.executeCommand(player(), line);
        PacketDispatcher.drain();
        return error;
    }

    /** A click at the screen's scaled pixels spans three frames: up, down, up. */
    public void click(int x, int y, boolean shift) {
        int scale = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d).func_78325_e();
        Mouse.setPosition(x * scale, mc.field_71440_d - y * scale - 1);
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, shift);
        draw();
        for (boolean down : new boolean[]{true, false}) {
            Mouse.setButton(0, down);
            Mouse.addEvent(0, down, 0);
            while (mc.field_71462_r != null && Mouse.next()) mc.field_71462_r.func_73867_d();
            draw();
        }
        Keyboard.setKeyDown(Keyboard.KEY_LSHIFT, false);
        PacketDispatcher.drain();
    }

    /** The screen takes the wheel event as input, as the game does; the next frame scrolls. */
    public void wheel(int delta) {
        Mouse.addEvent(-1, false, delta);
        while (mc.field_71462_r != null && Mouse.next()) mc.field_71462_r.func_73867_d();
    }

    public void key(char c, int code) {
        Keyboard.setEvent(c, code);
        if (mc.field_71462_r != null) mc.field_71462_r.handleKeyboardInput();
        PacketDispatcher.drain();
    }

    /** One frame: the screen, or the in-game overlay with no screen open. Returns what was drawn. */
    public List<String> draw() {
        mc.field_71466_p.drawn.clear();
        RenderItem.drawn.clear();
        ScaledResolution sr = new ScaledResolution(mc.field_71474_y, mc.field_71443_c, mc.field_71440_d);
        int mx = Mouse.getX() * sr.func_78326_a() / mc.field_71443_c;
        int my = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / mc.field_71440_d - 1;
        GuiScreen screen = mc.field_71462_r;
        if (screen != null) screen.func_73863_a(mx, my, 0);
        else MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(
                new RenderGameOverlayEvent(0, sr, mx, my), RenderGameOverlayEvent.ElementType.ALL));
        PacketDispatcher.drain();
        List<String> out = new ArrayList<String>(mc.field_71466_p.drawn);
        for (ItemStack s : RenderItem.drawn) out.add("[" + s + "]");
        return out;
    }

    /** One action: login, give, /command, click, wheel, type, key, draw. */
    public void act(String line, PrintStream out) {
        String[] w = line.trim().split(" +");
        switch (w[0]) {
            case "login": login(w[1]); break;
            case "give": give(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0); break;
            case "click": click(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("shift")); break;
            case "wheel": wheel(Integer.parseInt(w[1])); break;
            case "type": for (char c : line.trim().substring(5).toCharArray()) key(c, 0); break;
            case "key": key('\0', Integer.parseInt(w[1])); break;
            case "draw":
                GuiScreen screen = mc.field_71462_r;
                List<String> drawn = draw();
                out.println("== " + (screen == null ? "overlay" : screen.getClass().getSimpleName()));
                for (String s : drawn) out.println(s);
                break;
            default:
                if (!w[0].startsWith("/")) { out.println("unknown action: " + line); break; }
                String error = command(line.trim());
                if (error != null) out.println(error);
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(new File(args.length > 0 ? args[0] : "."));
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
            if (!line.isBlank() && !line.startsWith("#")) host.act(line, out);
    }
}
