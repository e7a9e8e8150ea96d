/*
 * Shows auction lots received from the server in a scrollable list, filtered by category and
 * search text and sorted by a chosen column, and lets the player buy a lot (or, in sell mode,
 * accept a request) from its row. receiveInit stores the server data and rebuilds lotsFiltered
 * through applyFiltersAndSort. Each sort click, category click and search keystroke rebuilds the
 * list again and resets the scroll to the top. renderAll runs every frame. Clicking a row's first
 * button sets confirmLotId and opens an inline quantity box under that row. Keys in func_73869_a
 * edit confirmCount, and the box's accept button sends a buy packet followed by a request to
 * reopen the list.
 */
package com.mivetia.auction.client.gui;

import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.common.AuctionUtils;
import com.mivetia.auction.common.CategoryConfig;
import com.mivetia.auction.common.MoneyConfig;
import com.mivetia.auction.network.PacketHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiChat;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.ResourceLocation;

import noppes.npcs.gui.utils.NewInvTopMenu;

import org.lwjgl.input.Keyboard;

/**
 * Клиентский GUI аукциона (512×380 пикселей).
 *
 * Режимы:
 *   sell=false — покупка предметов.
 *   sell=true  — продажа предметов.
 */
public class GuiAuction extends GuiBase {

    private static final ResourceLocation TEX         = new ResourceLocation("auction:auction.png");
    private static final ResourceLocation TEX_CONFIRM = new ResourceLocation("auction:auction_confirm.png");

    // данные, полученные с сервера
    private List<AuctionLot>         allLots        = new ArrayList<AuctionLot>();
    /**
     * Only this list is drawn. applyFiltersAndSort replaces it with a new list and never reorders
     * allLots, so allLots keeps the order the server sent.
     */
    private List<AuctionLot>         lotsFiltered   = new ArrayList<AuctionLot>();
    private CategoryConfig           categoryConfig = new CategoryConfig();
    /**
     * Indexes 0 and 1 are special: their isHidden flags control the two balance lines, and lots
     * with money type 0 or 1 are checked against rubBalance and vaultBalance rather than against
     * items in the inventory.
     */
    private MoneyConfig[]            moneys         = new MoneyConfig[0];
    private Map<Integer, ItemStack>  inventory      = new HashMap<Integer, ItemStack>();
    private List<ItemStack>          moneySlots     = new ArrayList<ItemStack>();
    private int                      rubBalance     = 0;
    /**
     * Only setVaultBalance writes this, so it stays 0 until that is called; receiveInit does not
     * touch it.
     */
    private int                      vaultBalance   = 0;
    /**
     * The row's message button opens chat with this prefix, a space and the owner name, so the
     * default text gives "/msg " followed by a second space and the owner.
     */
    private String                   messageCmd     = "/msg ";

    // режим
    private final boolean sell;

    // сортировка/фильтрация
    private int    currentSort     = 0;   // 0=имя,2=кол-во,4=цена,6=цена/шт,8=продавец; нечётные — в обратном порядке
    /**
     * A value k shows only lots whose getItemCatIndex is k-1. Lots with no category (index -1)
     * therefore appear only when this is 0.
     */
    private int    catFilter       = 0;   // 0=все, 1+=категория индекс
    /**
     * Matched case-insensitively against the item display name or the owner name; a lot is kept if
     * either contains it.
     */
    private String searchFilter    = "";
    /**
     * Set by a left click inside the search box and cleared by a click anywhere else. While true,
     * typed characters go to searchFilter instead of the quantity.
     */
    private boolean searchActive   = false;

    // скролл
    private int     itemsScroll     = 0;

    // подтверждение покупки
    private UUID    confirmLotId    = null;
    /**
     * Quantity for the pending lot. It starts at the lot's full count when the row button is
     * clicked and is edited by digits and Backspace; digit entry caps it at 64000.
     */
    private int     confirmCount    = 0;
    /**
     * When true together with confirmLotId, renderAll draws only renderConfirmDialog. While it is
     * false, keys edit confirmCount.
     */
    private boolean confirmReady    = false;

    // ── координаты ────────────────────────────────────────────────────────
    private static final int LIST_X   =  18;
    /**
     * The list area is 452×298 at (18,64) with 36-pixel rows, so a little over eight rows fit at
     * once.
     */
    private static final int LIST_Y   =  64;
    private NewInvTopMenu topMenu;
    private static final int LIST_W   = 452;
    private static final int LIST_H   = 298;
    private static final int ROW_H    =  36;

    // ── конструктор ───────────────────────────────────────────────────────

    public GuiAuction(boolean sell) {
        // Matches the 512×380 background region drawn at (0,0) in renderAll.
        super(512, 380);
        this.sell = sell;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        // topMenu is built in the init method, and the draw and click overrides use it without a
        // null check, so init must run before either of them.
        topMenu = new NewInvTopMenu(NewInvTopMenu.computeFixedX(this.field_73880_f), 0,
                7, field_73882_e.field_71439_g);
    }

    /** Рисуем верхнее меню поверх GUI. */
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTick) {
        super.func_73863_a(mouseX, mouseY, partialTick);
        // Drawn after the base GUI so the menu appears on top of it.
        topMenu.func_73863_a(mouseX, mouseY, partialTick);
    }

    /** Передаём клик верхнему меню. */
    @Override
    public void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);
        // The base screen gets the click first, then the menu.
        topMenu.func_73864_a(mouseX, mouseY, button);
    }

    // ── приём данных с сервера ────────────────────────────────────────────

    /**
     * Вызывается при получении полного пакета (открытие GUI).
     * Принимает все необходимые данные.
     */
    public void receiveInit(List<AuctionLot> lots, CategoryConfig cat, MoneyConfig[] moneys,
                            Map<Integer, ItemStack> inv, List<ItemStack> moneySlots,
                            int rubBal, String msgCmd) {
        // The passed lists, map and array are stored as references, not copied.
        allLots        = lots;
        categoryConfig = cat;
        this.moneys    = moneys;
        inventory      = inv;
        this.moneySlots = moneySlots;
        rubBalance     = rubBal;
        messageCmd     = msgCmd;
        // Rebuilding here applies the current sort and filters to the new data and puts the scroll
        // back at the top.
        applyFiltersAndSort();
    }

    public void setRubBalance(int bal) { rubBalance = bal; }
    public void setVaultBalance(int bal) { vaultBalance = bal; }

    // ── фильтрация и сортировка ───────────────────────────────────────────

    private void applyFiltersAndSort() {
        List<AuctionLot> result = new ArrayList<AuctionLot>();
        String lowerFilter = searchFilter.toLowerCase();
        for (AuctionLot lot : allLots) {
            if (catFilter > 0) {
                int catIdx = getItemCatIndex(lot.getItem());
                // catFilter is offset by one because 0 means "all".
                if (catIdx != catFilter - 1) continue;
            }
            if (!lowerFilter.isEmpty()) {
                // A lot with no item has an empty name, so only its owner name can match the
                // search.
                String name = lot.getItem() != null ? lot.getItem().func_82833_r().toLowerCase() : "";
                // getOwner must not return null here, because toLowerCase is called on it
                // directly.
                if (!name.contains(lowerFilter) && !lot.getOwner().toLowerCase().contains(lowerFilter)) continue;
            }
            result.add(lot);
        }
        // Copied into a final local so the anonymous comparator can read it.
        final int sort = currentSort;
        Collections.sort(result, new Comparator<AuctionLot>() {
            public int compare(AuctionLot a, AuctionLot b) {
                // Even codes sort ascending and odd codes descending, and sort/2 picks the column.
                // For example, sort=5 gives sign -1 and column 2, which is lot total price,
                // descending.
                int sign = (sort % 2 == 0) ? 1 : -1;
                switch (sort / 2) {
                    case 0: // название
                        return sign * compareDisplayName(a, b);
                    case 1: // кол-во
                        return sign * Integer.compare(a.getCount(), b.getCount());
                    case 2: // цена за лот
                        // Case 2 compares the whole lot value (unit price × count), while case 3
                        // compares only the unit price.
                        return sign * Integer.compare(a.getPrice() * a.getCount(),
                                b.getPrice() * b.getCount());
                    case 3: // цена/шт
                        return sign * Integer.compare(a.getPrice(), b.getPrice());
                    case 4: // продавец
                        return sign * a.getOwner().compareTo(b.getOwner());
                    default: return 0;
                }
            }
        });
        lotsFiltered = result;
        // Any filter or sort change jumps back to the first row.
        itemsScroll  = 0;
    }

    /** Сравнение по отображаемому имени без учёта регистра и начального MC-цветового кода §. */
    private static int compareDisplayName(AuctionLot a, AuctionLot b) {
        String na = a.getItem() != null ? a.getItem().func_82833_r() : "";
        String nb = b.getItem() != null ? b.getItem().func_82833_r() : "";
        // убираем MC-цветовые коды §X
        if (na.length() >= 2 && na.charAt(0) == '\u00A7') na = na.substring(2);
        if (nb.length() >= 2 && nb.charAt(0) == '\u00A7') nb = nb.substring(2);
        return na.compareToIgnoreCase(nb);
    }

    private int getItemCatIndex(ItemStack stack) {
        if (stack == null) return -1;
        // Builds an explicit-id key "id:damage"; for example, id 1 with damage 0 gives "1:0".
        String key = stack.field_77993_c + ":" + stack.func_77960_j();
        List<CategoryConfig.Category> cats = categoryConfig.getCategories();
        for (int i = 0; i < cats.size(); i++) {
            // The first category that lists the exact key wins, before any class-based default is
            // tried.
            if (cats.get(i).getIds().contains(key)) return i;
        }
        // defaults
        for (int i = 0; i < cats.size(); i++) {
            // Fallback: the first category whose default mapping matches the item's class. The
            // "weapon" mapping also accepts tools.
            String mapping = cats.get(i).getDefaultMapping();
            if ("block".equals(mapping) && stack.func_77973_b() instanceof ItemBlock) return i;
            if ("weapon".equals(mapping) && (
                stack.func_77973_b() instanceof ItemSword ||
                stack.func_77973_b() instanceof ItemBow ||
                stack.func_77973_b() instanceof ItemTool)) return i;
            if ("armor".equals(mapping) && stack.func_77973_b() instanceof ItemArmor) return i;
            if ("food".equals(mapping) && stack.func_77973_b() instanceof ItemFood) return i;
            if ("potion".equals(mapping) && stack.func_77973_b() instanceof ItemPotion) return i;
        }
        // Also returned for a null stack. getCatName turns -1 into the "Разное" label.
        return -1;
    }

    private String getCatName(int index) {
        List<CategoryConfig.Category> cats = categoryConfig.getCategories();
        if (index >= 0 && index < cats.size()) return cats.get(index).getName();
        // Every out-of-range index, including -1, falls back to this label.
        return "Разное";
    }

    // ── рендеринг ─────────────────────────────────────────────────────────

    @Override
    public void renderAll() {
        // Диалог подтверждения покупки рисуется вместо остального UI.
        if (confirmLotId != null && confirmReady) {
            // The early return keeps the list and its buttons from being drawn or clicked while
            // the dialog is open.
            renderConfirmDialog();
            return;
        }

        bindTexture(TEX);
        drawElement(0, 0, 512, 380, 0, 0);

        // ── кнопки навигации ──────────────────────────────────────────────
        bindTexture(TEX);
        // drawButton is used to draw and test at once: a true result is handled as a click on that
        // button.
        if (drawButton(466, 14, 20, 20, 20, 380)) {
            // закрыть
            field_73882_e.field_71439_g.func_71053_j();
        }
        if (drawButton(26, 14, 20, 20, 0, 380)) {
            // открыть меню
            sendToServer(PacketHelper.buildOpenMenu());
        }
        // [кнопка продавать/покупать в центре]
        if (drawButton(320, 12, 128, 24, 40, 380)) {
            // переключение режима запрашивается у сервера
            sendToServer(sell ? PacketHelper.buildOpenSellItems() : PacketHelper.buildOpenBuyItems());
        }

        // ── кнопки сортировки ────────────────────────────────────────────
        bindTexture(TEX);
        // toggle turns the active ascending code into descending and sets any other state to
        // ascending. For example: 4, click price → 5, click price → 4, click name → 0.
        if (drawButton(16,  40, 36, 24, 168, 380)) { currentSort = toggle(currentSort, 0); applyFiltersAndSort(); }
        if (drawButton(52,  40, 60, 24, 204, 380)) { currentSort = toggle(currentSort, 2); applyFiltersAndSort(); }
        if (drawButton(112, 40, 72, 24, 264, 380)) { currentSort = toggle(currentSort, 4); applyFiltersAndSort(); }
        if (drawButton(184, 40, 72, 24, 264, 380)) { currentSort = toggle(currentSort, 6); applyFiltersAndSort(); }
        // Cycles through 0..categoryCount. With 3 categories it goes 0,1,2,3,0; with no categories
        // it stays 0.
        if (drawButton(256, 40, 72, 24, 264, 380)) { catFilter = (catFilter + 1) % (categoryConfig.getCategories().size() + 1); applyFiltersAndSort(); }
        if (drawButton(328, 40, 72, 24, 264, 380)) { currentSort = toggle(currentSort, 8); applyFiltersAndSort(); }

        // ── тексты заголовков колонок ────────────────────────────────────
        drawString("Предмет",  34,  48, 0.25f, true, 0xFFFFFF);
        drawString("Кол-во",   82,  48, 0.25f, true, 0xFFFFFF);
        drawString("Цена",     148, 48, 0.25f, true, 0xFFFFFF);
        drawString("Цена/шт",  220, 48, 0.25f, true, 0xFFFFFF);

        // фильтр категории в заголовке
        String catLabel = (catFilter > 0) ? getCatName(catFilter - 1) : "Категория";
        drawString(catLabel, 292, 48, 0.25f, true, 0xFFFFFF);

        drawString("Продавец", 364, 48, 0.25f, true, 0xFFFFFF);
        drawString("Действия", 446, 48, 0.25f, true, 0xFFFFFF);

        // стрелки сортировки
        drawSortArrow(34,  48, 0);
        drawSortArrow(82,  48, 2);
        drawSortArrow(148, 48, 4);
        drawSortArrow(220, 48, 6);
        drawSortArrow(364, 48, 8);

        // ── заголовок страницы ───────────────────────────────────────────
        String title = sell ? "Продажа предметов" : "Покупка предметов";
        drawString(title, 256, 20, 0.25f, true, 0xFFFFFF);

        // надпись на кнопке продать/покупать
        String btnLabel = sell ? "Выставить на продажу" : "Купить предметы";
        drawString(btnLabel, 384, 20, 0.25f, true, 0xD8D8CD);

        // балансы
        if (moneys != null && moneys.length > 0 && !moneys[0].isHidden())
            drawString("ЛК: " + BalanceHud.format(rubBalance), 55, 20, 0.25f, false, 0xFFFFFF);
        if (moneys != null && moneys.length > 1 && !moneys[1].isHidden())
            drawString("МОН: " + BalanceHud.format(vaultBalance), 55, 30, 0.25f, false, 0xFFD700);

        // ── строка поиска ─────────────────────────────────────────────────
        if (leftClick) {
            // Checked on every left click, so clicking outside the box also turns search off.
            searchActive = isMouseOver(118, 14, 100, 11);
        }
        // While search is active a "|" caret is appended; the grey placeholder appears only when
        // the filter is empty and inactive.
        String searchDisplay = searchFilter + (searchActive ? "|" : "");
        if (searchFilter.isEmpty() && !searchActive) {
            drawString("Поиск...", 120, 20, 0.25f, false, 0x888888);
        } else {
            drawString(searchDisplay, 120, 20, 0.25f, false, 0xFFFFFF);
        }

        // ── список лотов ──────────────────────────────────────────────────
        bindTexture(TEX);
        renderLotList(LIST_X, LIST_Y);
    }

    private int toggle(int current, int base) {
        // With base 4, current 4 returns 5; current 5 or any other value returns 4.
        return (current == base) ? base + 1 : base;
    }

    private void drawSortArrow(int cx, int cy, int base) {
        if (currentSort != base && currentSort != base + 1) return;
        boolean asc = (currentSort == base);
        bindTexture(TEX);
        int aw = 8, ah = 5;
        int arrowX = cx + 4;
        // Ascending puts the arrow 7 pixels above the header text, descending 2 pixels below it.
        int arrowY = asc ? cy - 7 : cy + 2;
        drawElement(arrowX, arrowY, aw, ah, 336, 380, aw, ah);
    }

    // ── список лотов ──────────────────────────────────────────────────────

    private void renderLotList(int x, int y) {
        // Content height. For example, 10 lots give 360 pixels, which is 62 more than the
        // 298-pixel view, so the list can scroll.
        int totalSize = lotsFiltered.size() * ROW_H;

        // 0) скролл колёсиком мыши
        boolean inList = isMouseOver(x, y, LIST_W, LIST_H);
        if (inList) {
            // The frame's wheel delta is divided by 4, so 120 scrolls 30 pixels, only while the
            // cursor is over the list.
            itemsScroll -= mouseWheelDelta / 4;
        }

        // 1) скроллбар
        itemsScroll = calculateScroll(x + LIST_W + 10, y, 16, LIST_H,
                itemsScroll, totalSize);
        // Thumb offset = scroll × (298-32) / (content-298). With 10 lots and scroll 31: 31×266/62
        // = 133. When content fits, the thumb stays at the top and no division by zero happens.
        drawElement(x + LIST_W + 10,
                (totalSize > LIST_H) ? y + itemsScroll * (LIST_H - 32) / (totalSize - LIST_H) : y,
                16, 32, 452, 404);

        // 2) ограничение рендеринга, чтобы лоты не вылазили за пределы списка
        scissor(x, y, LIST_W, LIST_H);

        // Rows start above the list top by the scroll offset. The scissor hides the part outside,
        // and a row's buttons react only inside the list.
        int rowY = y - itemsScroll;
        // The pending row's position and lot are recorded during the loop so its inline box can be
        // drawn after the scissor is removed, on top of the rows.
        int confirmY = 0;
        AuctionLot confirmLot = null;
        String hoverStr = null;

        for (AuctionLot lot : lotsFiltered) {
            UUID lotId = lot.getId();
            if (confirmLotId != null && confirmLotId.equals(lotId)) {
                // The inline box is anchored 16 pixels below the pending row's top.
                confirmY = rowY + 16;
                confirmLot = lot;
            }
            bindTexture(TEX);
            drawElement(x, rowY, LIST_W, ROW_H, 0, 404);
            // Clicking resets confirmCount to the lot's full count, even if this lot was already
            // pending.
            if (inList && drawButton(x + LIST_W - 68, rowY + 2, 32, 32, 0, 440)) {
                confirmLotId = lotId;
                confirmCount = lot.getCount();
            } else if (isMouseOver(x + LIST_W - 68, rowY + 2, 32, 32)) {
                // Each hovered button overwrites hoverStr, and one tooltip is drawn after the
                // loop.
                hoverStr = sell ? "Принять заявку" : "Купить";
            }
            if (inList && drawButton(x + LIST_W - 32, rowY + 2, 32, 32, 32, 440)) {
                // Replaces this screen with a chat screen prefilled with the command and the
                // seller name.
                field_73882_e.func_71373_a(
                        new GuiChat(messageCmd + " " + lot.getOwner()));
            } else if (isMouseOver(x + LIST_W - 32, rowY + 2, 32, 32)) {
                hoverStr = "Написать продавцу";
            }
            // getMoneyIcon itself checks lot.getMoney first, so the ternary only skips that call
            // when the lot carries its own money stack.
            ItemStack moneyIcon = lot.getMoney() != null ? lot.getMoney() : getMoneyIcon(lot);

            drawItemStack(x, rowY + 2, lot.getItem(), 0.5f);
            drawItemStack(x + 96, rowY + 2, moneyIcon, 0.5f);
            // The same currency icon is drawn beside both price columns.
            drawItemStack(x + 168, rowY + 2, moneyIcon, 0.5f);

            // Only the pending lot's total uses the typed quantity; the count column still shows
            // the lot's full count.
            int count = (confirmLotId != null && confirmLotId.equals(lotId)) ? confirmCount : lot.getCount();
            int textY = rowY + 14;
            String guiName = getMoneyGuiName(lot);
            drawString(lot.getCount() + " шт.", x + 64, textY, 0.25f, true);
            drawString(BalanceHud.format(count * lot.getPrice()) + " " + guiName, x + 146, textY, 0.25f, true);
            drawString(BalanceHud.format(lot.getPrice()) + " " + guiName, x + 218, textY, 0.25f, true);
            drawString(getCatName(getItemCatIndex(lot.getItem())), x + 274, textY, 0.25f, true);
            drawString(lot.getOwner(), x + 346 + 5, textY, 0.25f, true);

            rowY += ROW_H;
        }

        // 3) снимаем ограничение рендеринга
        scissorOff();

        if (confirmLot != null) {
            // Если строка подтверждения вылезает за нижнюю границу списка,
            // прижимаем диалог к низу списка.
            int clampedY = Math.min(confirmY, y + LIST_H - 56);
            bindTexture(TEX);
            drawElement(250, clampedY, 168, 56, 64, 440);
            boolean canBuy = false;
            // A quantity of 0 leaves canBuy false, so the accept button is not drawn.
            if (confirmCount > 0) {
                int idx = confirmLot.getMoneyTypeIdx();
                if (sell) {
                    // In sell mode, the check is whether the player's inventory holds at least
                    // confirmCount of the lot's item.
                    canBuy = AuctionUtils.countItemStack(confirmLot.getItem(),
                            field_73882_e.field_71439_g.field_71071_by.field_70462_a) >= confirmCount;
                } else {
                    if (idx == 0) {
                        // Unit price × quantity against the balance. For example, price 15 and
                        // quantity 4 need 60.
                        canBuy = rubBalance >= confirmLot.getPrice() * confirmCount;
                    } else if (idx == 1) {
                        canBuy = vaultBalance >= confirmLot.getPrice() * confirmCount;
                    } else {
                        // Any other money type is counted as items in the inventory, using the
                        // lot's money stack or the configured one.
                        ItemStack moneyStack = getMoneyIcon(confirmLot);
                        canBuy = moneyStack != null &&
                            AuctionUtils.countMoneyStack(moneyStack,
                                field_73882_e.field_71439_g.field_71071_by.field_70462_a)
                                >= confirmLot.getPrice() * confirmCount;
                    }
                }
            }
            if (canBuy && drawButton(338, clampedY + 12, 32, 32, 0, 472)) {
                // The boolean passed is !sell. The reopen request that follows asks the server to
                // resend the list after the purchase.
                sendToServer(PacketHelper.buildBuyLot(confirmLot.getId(), !sell, confirmCount));
                sendToServer(sell ? PacketHelper.buildOpenSell() : PacketHelper.buildOpenBuy());
                confirmLotId = null;
            }
            if (drawButton(374, clampedY + 12, 32, 32, 32, 472)) {
                confirmLotId = null;
            }
            drawString("Кол-во", 298, clampedY + 16, 0.25f, true);
            // The trailing "_" is the text cursor for the typed quantity.
            drawString(confirmCount + "_", 298, clampedY + 32, 0.25f, true);
            // Any left click outside the 168×56 box cancels the pending lot.
            if (leftClick && !isMouseOver(250, clampedY, 168, 56)) {
                confirmLotId = null;
            }
        }

        if (hoverStr != null) {
            // Drawn last so the tooltip sits above the rows and the inline box.
            drawHoveringText(hoverStr, mX, mY);
        }
    }

    /** Возвращает ItemStack валюты для лота. */
    private ItemStack getMoneyIcon(AuctionLot lot) {
        // Lookup order: the lot's own stack, then the configured type at its index if that type
        // has an item, then the first configured type with an item, else null.
        if (lot.getMoney() != null) return lot.getMoney();
        if (moneys == null || moneys.length == 0) return null;
        int idx = lot.getMoneyTypeIdx();
        if (idx >= 0 && idx < moneys.length && moneys[idx].getItem() != null)
            return moneys[idx].getItem();
        for (MoneyConfig mc : moneys) {
            if (mc.getItem() != null) return mc.getItem();
        }
        return null;
    }

    /** Возвращает GUI-имя валюты (для текста). */
    private String getMoneyGuiName(AuctionLot lot) {
        // "шт." is used when there are no currency configs or the lot's index is out of range.
        if (moneys == null || moneys.length == 0) return "шт.";
        int idx = lot.getMoneyTypeIdx();
        if (idx >= 0 && idx < moneys.length) return moneys[idx].getName();
        return "шт.";
    }

    /**
     * Applies the same affordability rules as the inline check in renderLotList, for lot against
     * the current confirmCount.
     */
    private boolean canAfford(AuctionLot lot) {
        ItemStack[] inv =
                field_73882_e.field_71439_g.field_71071_by.field_70462_a;
        int idx = lot.getMoneyTypeIdx();
        if (sell) {
            return AuctionUtils.countItemStack(lot.getItem(), inv) >= confirmCount;
        }
        if (idx == 0) return rubBalance >= lot.getPrice() * confirmCount;
        if (idx == 1) return vaultBalance >= lot.getPrice() * confirmCount;
        ItemStack moneyStack = getMoneyIcon(lot);
        return moneyStack != null &&
            AuctionUtils.countMoneyStack(moneyStack, inv) >= lot.getPrice() * confirmCount;
    }

    // ── диалог подтверждения ─────────────────────────────────────────────────────

    private void renderConfirmDialog() {
        bindTexture(TEX_CONFIRM);
        drawElement(96, 98, 320, 184, 0, 0);
        drawString("Подтвердите покупку", 256, 98 + 20, 0.25f, true, 0xFFFFFF);
        drawString("Вы уверены?",          256, 98 + 40, 0.5f,  true, 0xFFFFFF);
        // Same actions as the inline accept button, and it also clears confirmReady so renderAll
        // returns to the list.
        if (drawButton(144, 178, 64, 32, 0, 184)) {
            sendToServer(PacketHelper.buildBuyLot(confirmLotId, !sell, confirmCount));
            sendToServer(sell ? PacketHelper.buildOpenSell() : PacketHelper.buildOpenBuy());
            confirmLotId  = null;
            confirmReady  = false;
        }
        if (drawButton(240, 178, 64, 32, 64, 184)) {
            confirmLotId  = null;
            confirmReady  = false;
        }
        drawString("Да",  176, 178 + 13, 0.25f, true, 0xD8D8CD);
        drawString("Нет", 272, 178 + 13, 0.25f, true, 0xD8D8CD);
    }

    // ── обработка ввода ────────────────────────────────────────────────────

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // With a pending lot, the first Escape only cancels it; a second Escape closes the screen.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            if (confirmLotId != null) {
                confirmLotId = null;
                confirmReady = false;
                return;
            }
            field_73882_e.field_71439_g.func_71053_j();
            return;
        }
        if (keyCode == Keyboard.KEY_BACK) {
            // The same Backspace can shorten both the search text and the quantity.
            if (searchActive && !searchFilter.isEmpty()) {
                searchFilter = searchFilter.substring(0, searchFilter.length() - 1);
                applyFiltersAndSort();
            }
            if (confirmLotId != null && !confirmReady) {
                String text = String.valueOf(confirmCount);
                if (text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                    // Drops the last digit, e.g. 123 → 12; a single digit such as 7 becomes 0.
                    confirmCount = text.isEmpty() ? 0 : Integer.parseInt(text);
                }
            }
            // Returning here stops Backspace from reaching the character handling below.
            return;
        }
        // Search input takes priority, so while the search box is active, digits go to the filter
        // and not to the quantity.
        if (searchActive && ChatAllowedCharacters.func_71566_a(typedChar)) {
            searchFilter += typedChar;
            applyFiltersAndSort();
            return;
        }
        if (confirmLotId != null && !confirmReady) {
            if (typedChar >= '0' && typedChar <= '9') {
                // Appends the digit in decimal: 12 then '5' gives 125, and 0 then '5' gives 5. The
                // cap keeps the value at or below 64000, e.g. 6400 then '1' gives 64000.
                String text = confirmCount == 0 ? String.valueOf(typedChar) : confirmCount + String.valueOf(typedChar);
                confirmCount = Math.min(Integer.parseInt(text), 64000);
            }
        }
    }
}
