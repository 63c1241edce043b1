/*
 * Draws the alchemist potion menu as a grey panel with slot frames, a brewing progress bar and
 * fixed label text. Its buttons each report a numbered click for the open menu through the game
 * mode: four numbered buttons send 1 to 4, and the bottom button sends 0.
 */
package net.mcreator.akashiclibrary.client.alchemist;

import net.mcreator.akashiclibrary.alchemist.AlchemistPotionMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class AlchemistPotionScreen extends AbstractContainerScreen<AlchemistPotionMenu> {
    public AlchemistPotionScreen(AlchemistPotionMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Sets the panel to 306 by 244 and places the inventory label at 18,128.
        f_97726_=306;f_97727_=244;f_97730_=18;f_97731_=128;
    }

    @Override protected void m_7856_() {
        super.m_7856_();
        // Each id is i+1, so the four buttons sit 44 pixels apart and send 1 through 4. Id 0 is
        // left for the button below.
        for(int i=0;i<4;i++){int number=i+1;m_142416_(Button.m_253074_(Component.m_237113_(String.valueOf(number)),b->f_96541_.f_91072_.m_105208_(f_97732_.f_38840_,number)).m_252987_(f_97735_+34+i*44,f_97736_+32,20,16).m_253136_());}
        m_142416_(Button.m_253074_(Component.m_237113_("무기 장착창"),b->f_96541_.f_91072_.m_105208_(f_97732_.f_38840_,0)).m_252987_(f_97735_+59,f_97736_+220,80,18).m_253136_());
    }

    @Override protected void m_7286_(GuiGraphics g,float partial,int x,int y){
        g.m_280509_(f_97735_,f_97736_,f_97735_+f_97726_,f_97736_+f_97727_,0xFFC6C6C6);
        g.m_280509_(f_97735_+3,f_97736_+3,f_97735_+f_97726_-3,f_97736_+f_97727_-3,0xFFB6B6B6);
        // Slots with an index under 4 that match selected() get a larger yellow frame. Every other
        // slot gets a dark one-pixel frame.
        for(Slot s:f_97732_.f_38839_){int sx=f_97735_+s.f_40220_,sy=f_97736_+s.f_40221_;if(s.f_40219_<4&&s.f_40219_==f_97732_.selected())g.m_280509_(sx-2,sy-2,sx+18,sy+18,0xFFFFCB4C);else g.m_280509_(sx-1,sy-1,sx+17,sy+17,0xFF373737);g.m_280509_(sx,sy,sx+16,sy+16,0xFF8B8B8B);}
        g.m_280509_(f_97735_+243,f_97736_+64,f_97735_+251,f_97736_+88,0xFF555555);
        // The bar fills downward as brewTicks falls below 400. For example, 100 gives 24*300/400 =
        // 18 of 24 pixels, and nothing is drawn once brewTicks reaches zero.
        int filled=24*(400-f_97732_.brewTicks())/400; if(f_97732_.brewTicks()>0)g.m_280509_(f_97735_+243,f_97736_+64,f_97735_+251,f_97736_+64+filled,0xFFE9CB79);
    }

    @Override protected void m_280003_(GuiGraphics g,int x,int y){
        g.m_280614_(f_96547_,f_96539_,8,8,0xFF303030,false);g.m_280056_(f_96547_,"장착 4칸 · 전투 중 1~4 선택",12,21,0xFF303030,false);g.m_280056_(f_96547_,"포션 보관함",18,56,0xFF303030,false);g.m_280614_(f_96547_,f_169604_,18,128,0xFF303030,false);
        g.m_280056_(f_96547_,"휴대용 양조대",208,23,0xFF303030,false);g.m_280056_(f_96547_,"재료",240,29,0xFF303030,false);g.m_280056_(f_96547_,"연료 가루 불필요",207,123,0xFF303030,false);g.m_280056_(f_96547_,"재료는 정상 소모",207,136,0xFF303030,false);g.m_280056_(f_96547_,"우클릭 유지: 레이저",207,164,0xFF303030,false);g.m_280056_(f_96547_,"즉발·방사능 불가",207,177,0xFF303030,false);g.m_280056_(f_96547_,"종료 후 대기 5초",207,190,0xFF303030,false);
    }
    /**
     * Draws the background before the container and the tooltip after it, so tooltips stay on top.
     */
    @Override public void m_88315_(GuiGraphics g,int x,int y,float partial){m_280273_(g);super.m_88315_(g,x,y,partial);m_280072_(g,x,y);}
}
