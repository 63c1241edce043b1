/*
 * A roulette client screen whose state lives in server JSON. receive either feeds the open screen
 * through update or opens a new one. request sends the chosen bet, the stake and the last nonce,
 * then sets pending until the reply arrives. A reply carrying "result" stamps start with the
 * current age. That starts a spin of SPIN_TICKS ticks, which drives the wheel and ball animation,
 * the tick sounds and, after it ends, the win overlay. Everything is laid out in a fixed 720x440
 * space that is scaled and centred. Mouse input is mapped back into that space.
 */
package net.mcreator.akashiclibrary.client.casino;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.math.Axis;

import net.mcreator.akashiclibrary.casino.RouletteRules;
import net.mcreator.akashiclibrary.casino.SlotPayload;
import net.mcreator.akashiclibrary.port.network.PacketDistributor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public final class RouletteScreen extends Screen {
	private static final int W = 720, H = 440, SPIN_TICKS = 160;
	private JsonObject data;
	private float scale;
	/**
	 * start begins at -1000, so spinning() is false before any result. Checks of start>=0 tell "a
	 * result has arrived" apart from "idle". bet is -1 when nothing is chosen. placedBet keeps the
	 * bet that was sent, so the outcome is judged against it even if bet changes later.
	 */
	private int left, top, age, start = -1000, wait, bet = -1, result, placedBet;
	private boolean pending;
	private EditBox cost;
	private String stakeText = "100", message = "", error = "";
	public RouletteScreen(JsonObject d) { super(Component.m_237113_("GOLDEN CROWN · ROULETTE")); data=d; wait=d.get("wait").getAsInt(); message=d.get("message").getAsString(); }
	/**
	 * An open roulette screen is reused, so age, bet and the stake text survive each server reply.
	 */
	public static void receive(String json) { Minecraft mc = Minecraft.m_91087_(); var d=JsonParser.parseString(json).getAsJsonObject(); if (mc.f_91080_ instanceof RouletteScreen s) s.update(d); else mc.m_91152_(new RouletteScreen(d)); }
	private void update(JsonObject d) { data=d; pending=false; message=d.get("message").getAsString(); wait=d.get("wait").getAsInt(); if(d.has("result")){result=d.get("result").getAsInt(); start=age;} rebuild(); }
	private boolean spinning() { return age-start < SPIN_TICKS; }
	// Layout is drawn in a virtual W x H space scaled to fit the window
	@Override protected void m_7856_() { scale=Math.min(f_96543_/(float)W,f_96544_/(float)H); left=(int)((f_96543_-W*scale)/2); top=(int)((f_96544_-H*scale)/2); rebuild(); }
	private Button button(String text,int x,int y,int w,Runnable r) { var b=Button.m_253074_(Component.m_237113_(text),b2->r.run()).m_252987_(x,y,w,20).m_253136_(); m_142416_(b); return b; }
	private void choose(int value) { if(!pending&&!spinning()){bet=value;rebuild();} }
	private void request() {
		// Nothing is sent while a request is in flight, with no bet chosen, during a cooldown or
		// mid-spin.
		if(pending||bet<0||wait>0||spinning()) return; JsonObject p=new JsonObject(); p.add("nonce",data.get("nonce"));
		// Bad text, such as "abc" or "0", lands in the catch and shows the range message. A stake
		// above the gold in the last JSON shows the shortage message instead. Either way nothing
		// is sent.
		try { int stake=Integer.parseInt(stakeText); if(stake<1||stake>1000000) throw new IllegalArgumentException(); if(stake>data.get("gold").getAsLong()) {error="골드가 부족합니다."; return;} p.addProperty("stake",stake); }
		catch(Exception e){error="베팅 금액: 1~1,000,000 정수"; return;} error=""; p.addProperty("bet",bet); placedBet=bet; pending=true; PacketDistributor.sendToServer(new SlotPayload("roulette_spin",p.toString())); rebuild();
	}
	/**
	 * Called after every change to bet, pending, wait or spin state, so each widget's enabled flag
	 * follows them. Bet codes are 0 for "0", 37 for "00", 1 to 36 for numbers, and 38 to 49 for
	 * outside bets labelled by RouletteRules.
	 */
	private void rebuild() {
		m_169413_(); button("닫기",640,409,60,this::m_7379_);
		button("0",366,87,150,()->choose(0)); button("00",526,87,150,()->choose(37));
		// n=c*3+3-r puts the multiples of 3 on the top row: column 0 runs 3, 2, 1, and column 11
		// starts at 36.
		for(int c=0;c<12;c++) for(int r=0;r<3;r++) { int n=c*3+3-r; button(Integer.toString(n),366+c*26,116+r*24,25,()->choose(n)); }
		for(int i=0;i<3;i++) { int n=44+i; button(RouletteRules.label(n),366+i*106,193,100,()->choose(n)); }
		for(int i=0;i<6;i++) { int n=38+i; button(RouletteRules.label(n),366+(i%3)*106,222+(i/3)*25,100,()->choose(n)); }
		for(int i=0;i<3;i++) { int n=47+i; button(RouletteRules.label(n),366+i*106,276,100,()->choose(n)); }
		cost=new EditBox(f_96547_,423,350,130,22,Component.m_237113_("베팅 골드")); cost.m_94199_(7); cost.m_94144_(stakeText); cost.m_94151_(v->{stakeText=v;error="";}); cost.m_94186_(!pending&&!spinning()&&wait<=0); m_142416_(cost);
		button("베팅 시작",565,351,110,this::request).f_93623_=bet>=0&&!pending&&!spinning()&&wait<=0;
	}
	@Override public void m_86600_() {
		// wait counts down once per tick. On reaching zero the widgets are rebuilt so betting
		// turns on again.
		age++; if(wait>0&&--wait==0)rebuild(); int spin=age-start;
		// Clicks start after tick 12 and come every 3 ticks until 80, every 6 until 125, then
		// every 10. Their pitch rises from 0.7 toward 1.2, which sounds like the wheel slowing.
		if(start>=0&&spinning()&&spin>12) { int step=spin<80?3:spin<125?6:10; if(spin%step==0) f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12490_.m_203334_(),.7f+spin/(float)SPIN_TICKS*.5f,.22f)); }
		// At exactly SPIN_TICKS the win or loss sound plays and the widgets are rebuilt. A win
		// adds chimes at +8 and +16 ticks, at pitch 1.25 and 1.5.
		if(spin==SPIN_TICKS) { f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(RouletteRules.wins(placedBet,result)?SoundEvents.f_12275_:SoundEvents.f_12490_.m_203334_(),1)); rebuild(); }
		else if(start>=0&&RouletteRules.wins(placedBet,result)&&(spin==SPIN_TICKS+8||spin==SPIN_TICKS+16)) f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12275_,spin==SPIN_TICKS+8?1.25f:1.5f,.45f));
	}
	@Override public boolean m_7043_() { return false; } @Override public void m_280273_(GuiGraphics g) {}
	/**
	 * Fills a disc row by row with a half-width of sqrt(r²-y²). For radius 5 at y=3 that gives 4,
	 * so the row spans cx-4 to cx+5.
	 */
	private void text(GuiGraphics g,String s,int x,int y,int c){g.m_280056_(f_96547_,s,x,y,c,false);} private void circle(GuiGraphics g,int cx,int cy,int radius,int color){for(int y=-radius;y<=radius;y++){int x=(int)Math.sqrt(radius*radius-y*y); g.m_280509_(cx-x,cy+y,cx+x+1,cy+y+1,color);}}
	@Override public void m_88315_(GuiGraphics g,int mx,int my,float partial) {
		// The dark overlay covers the real window. The pose is then moved and scaled into virtual
		// space, and popped at the end of rendering.
		g.m_280509_(0,0,f_96543_,f_96544_,0xDA080B09); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(left,top,0); g.m_280168_().m_85841_(scale,scale,1);
		g.m_280509_(6,6,714,434,0xFFB58B37); g.m_280509_(10,10,710,430,0xFF073D2D); g.m_280509_(15,15,705,45,0xFF291811);
		// Gold is replaced by a settling label while spinning, because the reply that starts the
		// spin already holds the post-spin total.
		text(g,"GOLDEN CROWN  ·  AMERICAN ROULETTE",211,25,0xFFDF89); text(g,"보유 골드: "+(spinning()?"정산 중…":data.get("gold").getAsString()+" G"),26,58,0xFFDF89); text(g,"0 / 00 / 1~36 · 각 칸 1/38",374,58,0xD9E8DD);
		drawWheel(g,partial); text(g,"선택: "+RouletteRules.label(bet)+(bet>=0?" · 원금 포함 "+RouletteRules.multiplier(bet)+"배":""),366,311,0xFFDF89);
		text(g,"숫자 36배 / 색·홀짝·절반 2배 / 구간·열 3배",365,331,0xC4D9CA);
		for(int c=0;c<12;c++)for(int r=0;r<3;r++){int n=c*3+3-r;g.m_280509_(368+c*26,117+r*24,388+c*26,119+r*24,RouletteRules.red(n)?0xFFE33F4D:0xFF141414);}
		text(g,"베팅 골드",365,357,0xFFDF89);
		text(g,spinning()?"회전 중… 베팅: "+RouletteRules.label(placedBet):f_96547_.m_92834_(error.isEmpty()?message:error,655),28,385,0xFFDD99);
		// Mouse coordinates are converted too, so widget hover lines up with the scaled layout.
		super.m_88315_(g,(int)((mx-left)/scale),(int)((my-top)/scale),partial);
		for(int c=0;c<12;c++)for(int r=0;r<3;r++){int n=c*3+3-r,x=366+c*26,y=116+r*24;g.m_280509_(x+2,y+2,x+23,y+4,RouletteRules.red(n)?0xFFFF4559:0xFF0D0D0D); if(n==bet)g.m_280637_(x,y,25,20,0xFFFFFF66);} if(bet==0||bet==37)g.m_280637_(bet==0?366:526,87,150,20,0xFFFFFF66);
		drawWin(g,partial); g.m_280168_().m_85849_();
	}
	/**
	 * p runs from 0 to 1 over the spin. Pocket i sits at angle+i*360/38, so end=-target*360/38
	 * brings the result to the top. Before any result the wheel idles at 0.08 degrees per tick.
	 * During a spin it starts 1080° (three turns) short and eases in cubically, so at p=0.5 it is
	 * still 135° off.
	 */
	private void drawWheel(GuiGraphics g,float partial){int cx=180,cy=219;circle(g,cx,cy,155,0xFF3F1C10);circle(g,cx,cy,146,0xFFAA6D2C);circle(g,cx,cy,137,0xFFE0B957);circle(g,cx,cy,131,0xFF27140C);double p=Math.max(0,Math.min(1,(age-start+partial)/SPIN_TICKS));int target=0;for(int i=0;i<38;i++)if(RouletteRules.WHEEL[i]==result)target=i;double end=-target*360.0/38.0;double angle=start<0?age*.08:end-1080*Math.pow(1-p,3);for(int i=0;i<38;i++){int n=RouletteRules.WHEEL[i];g.m_280168_().m_85836_();g.m_280168_().m_252880_(cx,cy,0);g.m_280168_().m_252781_(Axis.f_252403_.m_252977_((float)(angle+i*360.0/38)));int color=(n==0||n==37)?0xFF087A49:RouletteRules.red(n)?0xFFA60E29:0xFF17151A;g.m_280509_(-10,-130,10,-91,0xFFCFAC54);g.m_280509_(-9,-129,9,-94,color);g.m_280168_().m_85841_(.85f,.85f,1);String s=RouletteRules.number(n);g.m_280056_(f_96547_,s,-f_96547_.m_92895_(s)/2,-145,0xFFFFFF,false);g.m_280168_().m_85849_();}circle(g,cx,cy,89,0xFFD1A345);circle(g,cx,cy,84,0xFF6F3017);circle(g,cx,cy,31,0xFFE5BE63);circle(g,cx,cy,23,0xFF9F7428);circle(g,cx,cy,12,0xFFFFE8A2);
		// Draws seven positions, six fading trail dots behind the ball, each lagging 0.004 in
		// progress. The ball's angle falls from 2520° to 0, so it ends at the top over the result
		// pocket. Its radius drops from 179 to 138 in the first 9% of the spin, then after 64%
		// settles to 109 with a damped bounce. Trail alpha goes from 79 down to 24.
		if(start>=0){for(int tail=6;tail>=0;tail--){double bp=Math.max(0,p-tail*.004);double ball=2520*Math.pow(1-bp,2.35);double settle=Math.max(0,Math.min(1,(bp-.64)/.36));double r=bp<.09? 179-41*(1-Math.pow(1-bp/.09,2)):138-29*settle+Math.sin(settle*Math.PI*7)*8*Math.sin(settle*Math.PI);double rad=Math.toRadians(ball-90);int bx=cx+(int)(Math.cos(rad)*r),by=cy+(int)(Math.sin(rad)*r);if(tail>0){if(spinning())circle(g,bx,by,2,(90-tail*11)<<24|0xFFE9B1);}else{circle(g,bx+2,by+3,5,0x77000000);circle(g,bx,by,5,0xFFD5D3BC);circle(g,bx-1,by-1,3,0xFFFFFFFF);}}} text(g,spinning()?(p<.1?"BALL LAUNCH":p<.65?"SPINNING":"FINAL BOUNCE"):(start<0?"PLACE YOUR BET":"RESULT  "+RouletteRules.number(result)),123,78,0xFFEEAB);}
	/**
	 * s counts seconds (20 ticks) since the spin ended, and the overlay stops after 4.5. Alpha
	 * fades in over 0.25 s and out over the last 0.5 s. The 65 sparks are spread by the golden
	 * angle, move outward with s, fall by 28·s² and are clipped to the wheel panel. The z offset
	 * of 250 keeps all of it above the widgets.
	 */
	private void drawWin(GuiGraphics g,float partial){if(start<0||spinning()||!RouletteRules.wins(placedBet,result))return;double s=(age-start-SPIN_TICKS+partial)/20;if(s>4.5)return;int a=(int)(255*Math.min(1,s*4)*Math.min(1,(4.5-s)*2));g.m_280168_().m_85836_();g.m_280168_().m_252880_(0,0,250);g.m_280637_(17,47,686,353,(a<<24)|0xFFCF48);for(int i=0;i<65;i++){double ang=i*2.39996;int dist=35+(i%9)*8;int x=180+(int)(Math.cos(ang)*dist*s);int y=205+(int)(Math.sin(ang)*dist*s+28*s*s);if(x>23&&x<345&&y>91&&y<373)g.m_280509_(x,y,x+2+i%3,y+4,(a<<24)|(i%3==0?0xFFF4BF:0xFFC52E));}g.m_280509_(75,185,285,246,0xE0251905);g.m_280637_(75,185,210,61,(a<<24)|0xFFD450);g.m_280168_().m_85836_();g.m_280168_().m_252880_(180,195,0);float zoom=1.65f+(float)(.2*Math.exp(-s*4));g.m_280168_().m_85841_(zoom,zoom,1);String title="당첨!";g.m_280056_(f_96547_,title,-f_96547_.m_92895_(title)/2,0,0xFFFFDC65,false);g.m_280168_().m_85849_();String sub="WIN · "+RouletteRules.number(result);text(g,sub,180-f_96547_.m_92895_(sub)/2,226,0xFFE7AA);g.m_280168_().m_85849_();}
	/**
	 * Presses, releases and drags are converted into virtual space, including dividing drag deltas
	 * by scale, to match the scaled buttons.
	 */
	@Override public boolean m_6375_(double mx,double my,int b){return super.m_6375_((mx-left)/scale,(my-top)/scale,b);} @Override public boolean m_6348_(double mx,double my,int b){return super.m_6348_((mx-left)/scale,(my-top)/scale,b);} @Override public boolean m_7979_(double mx,double my,int b,double dx,double dy){return super.m_7979_((mx-left)/scale,(my-top)/scale,b,dx/scale,dy/scale);}
}
