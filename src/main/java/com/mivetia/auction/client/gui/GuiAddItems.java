/*
 * A two-tab screen, for selling and for buying, where the user picks an item from a 36-slot
 * inventory array, sets a count and a unit price, and submits a market lot, and where the user's
 * own sell or buy lots are listed with a delete button on each row. receiveInit stores the
 * server's lots, money configs, balances and inventory. updateAndSortData then copies the active
 * tab's list into lotsFiltered. renderAll runs every frame and draws everything, and its
 * drawButton calls both draw and report clicks, so each packet is sent inside the drawing pass.
 * The key handler edits the count or price field chosen by selectedInput, which renderAll sets on
 * each click.
 */
package com.mivetia.auction.client.gui;

import com.mivetia.auction.common.AuctionLot;
import com.mivetia.auction.common.AuctionUtils;
import com.mivetia.auction.common.MoneyConfig;
import com.mivetia.auction.network.PacketHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;

public class GuiAddItems extends GuiBase {
   private static final ResourceLocation TEX = new ResourceLocation("auction:add_items.png");
   private static final ResourceLocation TEX_BTN = new ResourceLocation("auction:add_items_buttons.png");
   /**
    * The total lot capacity. The free count shown and checked is this value minus the number of
    * sell and buy lots combined.
    */
   private int availableSlots = 0;
   private String status = "default";
   /**
    * receiveInit never leaves this empty, so indexing it with selectedMoney stays in range.
    * Indexes 0 and 1 are paired with rubBalance and vaultBalance.
    */
   private MoneyConfig[] moneys = new MoneyConfig[]{new MoneyConfig()};
   private List<PacketHelper.AuctionLotWithPriority> sellLots = new ArrayList<>();
   private List<PacketHelper.AuctionLotWithPriority> buyLots = new ArrayList<>();
   /**
    * A copy of the active tab's list, in the order it was received.
    */
   private List<PacketHelper.AuctionLotWithPriority> lotsFiltered = new ArrayList<>();
   private boolean sell;
   /**
    * A one-item template of the clicked stack, or null until a slot is clicked. The quantity is
    * kept separately in countInput.
    */
   private ItemStack stackInput = null;
   /**
    * 0 means no field, 1 the count field and 2 the price field. It decides where typed digits go
    * and which field shows the underscore cursor.
    */
   private int selectedInput = 0;
   private int countInput = 0;
   private int priceInput = 0;
   private int selectedMoney = 0;
   /**
    * The pixel offset of the lot list, where each row is 36 pixels tall.
    */
   private int itemsScroll = 0;
   private int rubBalance = 0;
   private int vaultBalance = 0;

   /**
    * Updates only the two balances used for the index 0 and 1 labels and the buy check, and leaves
    * the lots and inventory untouched.
    */
   public void setBalances(int rub, int vault) {
      this.rubBalance = rub;
      this.vaultBalance = vault;
   }

   public GuiAddItems(boolean sell) {
      super(512, 500);
      this.sell = sell;
   }

   public void receiveInit(Map<Integer, ItemStack> inv, List<PacketHelper.AuctionLotWithPriority> sellLots, List<PacketHelper.AuctionLotWithPriority> buyLots, MoneyConfig[] moneys, int available, String status, int rubBalance, int vaultBalance) {
      this.rubBalance = rubBalance;
      this.vaultBalance = vaultBalance;
      this.sellLots = sellLots;
      this.buyLots = buyLots;
      // A null or empty config array is replaced by one default MoneyConfig, so later modulo and
      // index operations never see length 0.
      this.moneys = (moneys != null && moneys.length > 0) ? moneys : new MoneyConfig[]{new MoneyConfig()};
      this.availableSlots = available;
      this.status = status;
      // Keeps the previous choice inside the new range; for example, selectedMoney 3 with two
      // configs becomes 1.
      this.selectedMoney %= this.moneys.length;
      // A hidden choice moves to the first visible config. If every config is hidden, the hidden
      // one stays selected.
      if (this.moneys[this.selectedMoney].isHidden()) {
         for (int i = 0; i < this.moneys.length; i++) {
            if (!this.moneys[i].isHidden()) {
               this.selectedMoney = i;
               break;
            }
         }
      }

      // Keys outside 0..35 are dropped, and slots missing from the map stay null.
      ItemStack[] arr = new ItemStack[36];
      for (Map.Entry<Integer, ItemStack> e : inv.entrySet()) {
         if (e.getKey() >= 0 && e.getKey() < 36) {
            arr[e.getKey()] = e.getValue();
         }
      }
      // The array is swapped in whole, so both the slot rendering and hasEnough read the
      // server-sent contents.
      this.field_73882_e.field_71439_g.field_71071_by.field_70462_a = arr;
      this.updateAndSortData();
   }

   private void updateAndSortData() {
      this.lotsFiltered.clear();
      this.lotsFiltered.addAll(this.sell ? this.sellLots : this.buyLots);
   }

   @Override
   public void renderAll() {
      this.bindTexture(TEX);
      this.drawElement(0.0, 0.0, 512.0, 512.0, 0.0, 0.0);
      this.bindTexture(TEX_BTN);
      // The top-right button calls func_71053_j on field_71439_g.
      if (this.drawButton(466, 14, 20, 20, 20, 0)) {
         this.field_73882_e.field_71439_g.func_71053_j();
      }

      // Re-requests the current tab from the server with the open-sell or open-buy packet.
      if (this.drawButton(26, 14, 20, 20, 0, 0)) {
         this.sendToServer(this.sell ? PacketHelper.buildOpenSell() : PacketHelper.buildOpenBuy());
      }

      // The active tab is drawn as a static element and only the other one is a button. Switching
      // tabs refilters local data without sending a packet.
      if (this.sell) {
         this.drawElement(310.0, 12.0, 64.0, 24.0, 104.0, 0.0);
         if (this.drawButton(378, 12, 64, 24, 40, 0)) {
            this.sell = false;
            this.updateAndSortData();
         }
      } else {
         this.drawElement(378.0, 12.0, 64.0, 24.0, 104.0, 0.0);
         if (this.drawButton(310, 12, 64, 24, 40, 0)) {
            this.sell = true;
            this.updateAndSortData();
         }
      }

      if (this.drawButton(88, 320, 128, 24, 200, 60)) {
         this.sendToServer(PacketHelper.buildOpenStorage());
      }

      if (this.drawButton(296, 320, 128, 24, 200, 60)) {
         this.sendToServer(this.sell ? PacketHelper.buildRemoveAllSell() : PacketHelper.buildRemoveAllBuy());
      }

      ItemStack moneyStack = this.moneys[this.selectedMoney].getItem();
      // For example, with availableSlots 10, six sell lots and four buy lots, 10 > 10 fails and
      // the submit button is not drawn.
      boolean canSubmit = this.stackInput != null && this.countInput > 0 && this.priceInput > 0 && this.availableSlots > this.sellLots.size() + this.buyLots.size() && this.hasEnough(moneyStack);
      if (canSubmit) {
         this.drawElement(228.0, 284.0, 100.0, 32.0, 0.0, 60.0);
         if (this.drawButton(228, 284, 100, 32, 100, 60)) {
            // The input fields are not cleared after sending, so the button stays available on
            // later frames.
            this.sendToServer(PacketHelper.buildAddLot(this.stackInput, this.countInput, this.selectedMoney, this.priceInput, this.sell));
         }
      }

      ItemStack selected = null;
      // A click on the money label advances to the next visible config. For example, with three
      // configs, selection 0 and config 1 hidden, it tries 1 and then lands on 2. The attempts
      // bound stops the loop when all are hidden, and in that case the selection stays the same.
      if (this.isMouseOver(100, 282, 122, 20)) {
         if (this.leftClick) {
            int next = (this.selectedMoney + 1) % this.moneys.length;
            int attempts = this.moneys.length;
            while(attempts-- > 0 && this.moneys[next].isHidden()) {
              next = (next + 1) % this.moneys.length;
            }
            if (!this.moneys[next].isHidden()) {
               this.selectedMoney = next;
            }
            // The click is consumed so the slot-selection and field-focus checks later in this
            // frame ignore it.
            this.leftClick = false;
         }
         selected = moneyStack;
      }

      this.drawString("Рыночный склад", 152, 328, 0.25F, true, 0xD8D8CD);
      this.drawString("Удалить все предметы\nс " + (this.sell ? "продажи" : "покупки"), 360, 323, 0.25F, true, 0xD8D8CD);
      this.drawString("Ваши предметы на", 256, 20, 0.25F, true);
      this.drawString("Продаже", 342, 20, 0.25F, true);
      this.drawString("Покупке", 410, 20, 0.25F, true);
      // Balance labels exist only for configs 0 and 1, and each is shown only when its config is
      // visible.
      if (this.moneys != null && this.moneys.length > 0 && !this.moneys[0].isHidden()) {
         this.drawString("ЛК: " + BalanceHud.format(this.rubBalance), 55, 20, 0.25F, false);
      }
      if (this.moneys != null && this.moneys.length > 1 && !this.moneys[1].isHidden()) {
         this.drawString("МОН: " + BalanceHud.format(this.vaultBalance), 55, 30, 0.25F, false);
      }
      this.drawString("Кол-во", 112, 288, 0.25F, true);
      this.drawString("Цена за шт: " + this.moneys[this.selectedMoney].getName(), 188, 288, 0.25F, true);
      this.drawString("Добавить товар\nна рынок", 278, 291, 0.25F, true);
      this.drawString(this.countInput + (this.selectedInput == 1 ? "_" : ""), 112, 304, 0.25F, true);
      this.drawString(this.priceInput + (this.selectedInput == 2 ? "_" : ""), 188, 304, 0.25F, true);
      this.drawString("Пред-\nмет", 34, 43, 0.25F, true);
      this.drawString("Кол-во", 82, 48, 0.25F, true);
      this.drawString("Цена за шт.", 148, 48, 0.25F, true);
      this.drawString("Выгода вашего предмета", 264, 48, 0.25F, true);
      this.drawString("Общая цена", 390, 48, 0.25F, true);
      this.drawString("Ваш статус: " + this.status, 336, 286, 0.25F, false);
      this.drawString("Предметов на аукционе: " + (this.buyLots.size() + this.sellLots.size()), 336, 296, 0.25F, false);
      this.drawString("Доступно ячеек: " + (this.availableSlots - this.sellLots.size() - this.buyLots.size()), 336, 306, 0.25F, false);

      int k;
      // Slots 0..8 form the bottom row at y 472. Slots 9..35 follow in three rows of nine from y
      // 364; for example, k=10 draws slot 19 at x 132, y 400.
      for(k = 0; k < 9; ++k) {
         ItemStack s = Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70462_a[k];
         if (this.drawItemStack(96 + k % 9 * 36, 472, s, 0.5F)) {
            selected = s;
         }
      }

      for(k = 0; k < 27; ++k) {
         ItemStack s = Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70462_a[k + 9];
         if (this.drawItemStack(96 + k % 9 * 36, 364 + k / 9 * 36, s, 0.5F)) {
            selected = s;
         }
      }

      // A click on a slot matching stackInput by func_77969_a adds to the count, with no 2000 cap
      // here. Any other slot replaces the template and restarts the count.
      if (selected != null && this.leftClick) {
         if (this.stackInput != null && selected.func_77969_a(this.stackInput)) {
            // Shift-clicking adds the whole clicked stack; a plain click adds one.
            this.countInput += Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT) ? selected.field_77994_a : 1;
         } else {
            this.stackInput = selected.func_77946_l();
            this.stackInput.field_77994_a = 1;
            this.countInput = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT) ? selected.field_77994_a : 1;
         }
      }

      // Clicking the chosen item lowers the count by 1, or by func_77976_d with Shift, and never
      // below 0. The template stays, and a zero count only blocks submission.
      if (this.stackInput != null && this.drawItemStack(40, 284, this.stackInput, 0.5F)) {
         selected = this.stackInput;
         if (this.leftClick) {
            this.countInput -= Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT) ? this.stackInput.func_77976_d() : 1;
            this.countInput = Math.max(this.countInput, 0);
         }
      }

      this.bindTexture(TEX_BTN);
      this.renderItemsList(18, 64);
      // Any click outside the two field boxes removes focus, so digits are ignored until a field
      // is clicked again.
      if (this.leftClick) {
         if (this.isMouseOver(80, 302, 64, 11)) {
            this.selectedInput = 1;
         } else if (this.isMouseOver(156, 302, 64, 11)) {
            this.selectedInput = 2;
         } else {
            this.selectedInput = 0;
         }
      }
   }

   /**
    * Falls back in this order: the config at idx, the first config whose isRub matches, any config
    * with an item, and finally null.
    */
   private ItemStack getMoneyIcon(boolean isRub, int idx) {
      if (this.moneys == null) return null;
      if (idx >= 0 && idx < this.moneys.length && this.moneys[idx].getItem() != null) {
         return this.moneys[idx].getItem();
      }
      for (MoneyConfig mc : this.moneys) {
         if (mc.isRub() == isRub && mc.getItem() != null) return mc.getItem();
      }
      for (MoneyConfig mc : this.moneys) {
         if (mc.getItem() != null) return mc.getItem();
      }
      return null;
   }

   /**
    * An index outside the array, or an empty array, gives the generic "шт." label.
    */
   private String getMoneyGuiName(int idx) {
      if (this.moneys == null || this.moneys.length == 0) return "шт.";
      if (idx >= 0 && idx < this.moneys.length) {
         return this.moneys[idx].getName();
      }
      return "шт.";
   }

   /**
    * Selling compares countInput with the matching items counted in the array. Buying needs price
    * times count; for example, 150 × 4 needs 600, checked against rubBalance for index 0,
    * vaultBalance for index 1, or counted money items for other indexes.
    */
   private boolean hasEnough(ItemStack moneyStack) {
      ItemStack[] inv = this.field_73882_e.field_71439_g.field_71071_by.field_70462_a;
      if (this.sell) {
         int totalItems = AuctionUtils.countItemStack(this.stackInput, inv);
         return totalItems >= this.countInput;
      }
      int idx = this.selectedMoney;
      if (idx == 0) return this.rubBalance >= this.priceInput * this.countInput;
      if (idx == 1) return this.vaultBalance >= this.priceInput * this.countInput;
      // For other indexes, a config without an item never passes.
      if (moneyStack == null) return false;
      int totalMoney = AuctionUtils.countMoneyStack(moneyStack, inv);
      return totalMoney >= this.priceInput * this.countInput;
   }

   private void renderItemsList(int x, int y) {
      // The content height is 36 pixels per lot, which calculateScroll uses together with the
      // 216-pixel viewport.
      int totalSize = this.lotsFiltered.size() * 36;
      // The wheel delta of this frame's mouse events is scaled down by 8 before it changes the
      // scroll offset.
      boolean inList = this.isMouseOver(x, y, 452, 216);
      if (inList) {
         this.itemsScroll -= this.mouseWheelDelta / 8;
      }

      // The offset is passed through calculateScroll for a 16-by-216 track to the right of the
      // list, and its result replaces itemsScroll.
      this.itemsScroll = this.calculateScroll(x + 462, y, 16, 216, this.itemsScroll, totalSize);
      // The zero branch also skips the division below, whose divisor is zero when exactly six rows
      // fill the viewport.
      if (this.itemsScroll == 0) {
         this.drawElement(x + 462, y, 16.0, 32.0, 484.0, 24.0);
      } else {
         // Maps the scroll range onto the 184 pixels left for the 32-pixel thumb. For example, ten
         // lots give a range of 144, so an offset of 72 puts the thumb at 72×184/144 = 92.
         this.drawElement(x + 462, y + this.itemsScroll * 184 / (totalSize - 216), 16.0, 32.0, 484.0, 24.0);
      }

      ItemStack hovered = null;
      // Every row is drawn, and the scissor clips those outside the 216-pixel viewport. A delete
      // button reacts only inside it.
      this.scissor(x, y, 452, 216);
      // Rows start above the viewport by the scroll offset.
      int rowY = y - this.itemsScroll;
      for (PacketHelper.AuctionLotWithPriority lwp : this.lotsFiltered) {
         AuctionLot lot = lwp.getLot();
         this.bindTexture(TEX_BTN);
         this.drawElement(x, rowY, 452.0, 36.0, 0.0, 24.0);
         if (inList && this.drawButton(x + 420, rowY + 2, 32, 32, 452, 24)) {
            // Deletion sends the lot id and the current tab flag, so the server knows which list
            // the id belongs to.
            this.sendToServer(PacketHelper.buildDeleteLot(lot.getId(), this.sell));
         }

         if (this.drawItemStack(x, rowY + 2, lot.getItem(), 0.5F)) {
            hovered = lot.getItem();
         }

         // The lot's own money stack is preferred. Without it, an icon is chosen from the configs
         // by the lot's money index and isRub flag.
         ItemStack lotMoney = lot.getMoney() != null ? lot.getMoney() : getMoneyIcon(lot.isRub(), lot.getMoneyTypeIdx());
         if (this.drawItemStack(x + 96, rowY + 2, lotMoney, 0.5F)) {
            hovered = lotMoney;
         }
         if (this.drawItemStack(x + 328, rowY + 2, lotMoney, 0.5F)) {
            hovered = lotMoney;
         }
         String guiName = getMoneyGuiName(lot.getMoneyTypeIdx());
         this.drawString(lot.getCount() + " шт.", x + 64, rowY + 14, 0.25F, true);
         this.drawString(BalanceHud.format(lot.getPrice()) + " " + guiName, x + 146, rowY + 14, 0.25F, true);
         // The priority value fills the "Выгода" column.
         this.drawString(lwp.getPriority() + "", x + 246, rowY + 14, 0.25F, true);
         // The total column shows count times unit price; for example, 5 × 200 = 1000.
         this.drawString(BalanceHud.format(lot.getCount() * lot.getPrice()) + " " + guiName, x + 390, rowY + 14, 0.25F, true);
         rowY += 36;
      }

      // Clipping must be switched off so drawing after the list is not cut to the viewport.
      this.scissorOff();
   }

   @Override
   protected void func_73869_a(char c, int keyCode) {
      // The base handler runs first on every key.
      super.func_73869_a(c, keyCode);
      // Backspace drops the last digit, and a single digit falls back to 0.
      if (keyCode == Keyboard.KEY_BACK) {
         if (this.selectedInput == 1) {
            String s = String.valueOf(this.countInput);
            // For example, 125 becomes 12, and 7 becomes an empty string and so 0.
            s = s.substring(0, s.length() - 1);
            this.countInput = s.isEmpty() ? 0 : Integer.parseInt(s);
         } else if (this.selectedInput == 2) {
            String s = String.valueOf(this.priceInput);
            s = s.substring(0, s.length() - 1);
            this.priceInput = s.isEmpty() ? 0 : Integer.parseInt(s);
         }
      } else if (c >= '0' && c <= '9') {
         if (this.selectedInput == 1) {
            // Digits are appended only while the value is below 1000, and the result is then
            // capped at 2000. For example, 999 followed by 9 gives 9999, which becomes 2000. A 0
            // is replaced by the digit instead of being prefixed.
            if (this.countInput < 1000) {
               this.countInput = Integer.parseInt(this.countInput == 0 ? String.valueOf(c) : this.countInput + String.valueOf(c));
            }
            this.countInput = Math.min(this.countInput, 2000);
         } else if (this.selectedInput == 2) {
            // The ceiling comes from the selected config's getMaxPrice. For example, with a
            // maximum of 5000, typing 0 after 600 gives 6000, which is capped to 5000.
            int maxP = (this.moneys != null && this.selectedMoney < this.moneys.length) ? this.moneys[this.selectedMoney].getMaxPrice() : 20000;
            if (this.priceInput < maxP) {
               this.priceInput = Integer.parseInt(this.priceInput == 0 ? String.valueOf(c) : this.priceInput + String.valueOf(c));
            }
            this.priceInput = Math.min(this.priceInput, maxP);
         }
      }
   }
}
