/*
 * Lists the effect regions and a phase caption for a traveler clip at a time in seconds. Clip 2
 * yields one COMPRESS region whose strengths follow time envelopes built with smooth. Other clips
 * yield SHATTER regions placed at TravelerWindowDraft targets and aged from their hit times.
 */
package net.mcreator.akashiclibrary.client.traveler;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class TravelerSpaceDraft {
  public record Region(float[] center, float width, float height, String effect, float age, float pressure, float opacity, int seed, float coil, float condense, float burst) {}
  private static float s(float v){ return TravelerMotion.smooth(v); }

  public static List<Region> regions(int clip, float time) {
    ArrayList<Region> out=new ArrayList<>();
    // Pressure and coil build up and are both cut by release between 3.45 and 3.65. Burst rises
    // linearly from 3.45 to 4.40 and clamps at 1.
    if(clip==2){ float a=s((time-.2F)/.55F)*(1-s((time-4.1F)/.5F)); float release=1-s((time-3.45F)/.2F); float pressure=s((time-.35F)/1.45F)*release; float coil=s((time-1.65F)/1.05F)*release; float condense=s((time-2.65F)/.6F); float burst=Math.max(0,Math.min(1,(time-3.45F)/.95F)); out.add(new Region(new float[]{0,1.35F,5.65F},5.5F,3F,"COMPRESS",time,pressure,a,41,coil,condense,burst)); }
    else for(int i=clip==0?1:0;i<(clip==0?2:3);i++){ float age=time-TravelerWindowDraft.hitTime(clip,i); float a=age<0?0:1-s((age-.35F)/.5F); Vector3f p=TravelerWindowDraft.target(i); out.add(new Region(new float[]{p.x,1.1F,p.z-.52F},clip==0?2.4F:1.95F,2.4F,"SHATTER",age,0,a,13+i*17,0,0,0)); }
    return out;
  }
  public static String phase(int clip, float t) {
    if(clip==0) return t<1.6?"조준 · 타격 전 풍경은 그대로 유지":t<1.78?"타격점에서 균열이 빠르게 뻗어나감":t<2.45?"큰 균열에서 잔균열이 갈라지고 바깥으로 사라짐":"파쇄 종료 · 풍경 변화 없음";
    if(clip==1) return t<2.05?"표적 연결 · 공간을 미리 휘게 만들지 않음":t<3.95?"각 적의 타격점에서 따로 균열이 번지는 연속 파쇄":"연속 파쇄 종료";
    // The boundaries at 1.65, 2.65, 3.45 and 4.1 match when coil, condense and burst start and
    // when the region's fade begins.
    return t<1.65?"주변 공간을 한 점으로 압축":t<2.65?"압축된 공간이 안쪽으로 말려들어감":t<3.45?"중심을 작게 응축 · 폭발 직전":t<4.1?"응축 폭발 · 넓게 퍼지는 압력파":"압축 종료 · 풍경 복귀";
  }
  private TravelerSpaceDraft() {}
}
