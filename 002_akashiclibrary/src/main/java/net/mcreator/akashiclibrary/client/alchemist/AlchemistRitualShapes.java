package net.mcreator.akashiclibrary.client.alchemist;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.akashiclibrary.alchemist.AlchemistRitualRules;
import net.mcreator.akashiclibrary.client.chef.ChefVisualShapes;

import org.joml.Vector3f;

/**
 * ALCHEMIST: 주문영창 전용 바닥 마법진 도형.
 * 외형은 ChefVisualShapes.Face 포맷을 재사용.
 *
 * 타임라인 (age 틱):
 *  - 0~12: 오브 6개가 출발점에서 마법진 둘레로 날아옴
 *  - 12~30: 오브가 둘레에 머무름
 *  - 30~36: 오브가 복귀점으로 돌아감
 *  - trace가 0보다 크면 호, 룬, 중앙 원, 사각 테두리를 trace만큼 그림
 */
public final class AlchemistRitualShapes {
    private static final double TAU = Math.PI * 2;
    private static Vector3f v(double x, double y, double z) { return new Vector3f((float) x, (float) y, (float) z); }
    /**
     * Clamps first, so inputs outside 0..1 hold at the end values.
     */
    private static float smooth(float t) { t = Math.max(0f, Math.min(1f, t)); return t * t * (3f - 2f * t); }

    private static void q(java.util.List<ChefVisualShapes.Face> out, Vector3f a, Vector3f b, Vector3f c,
                          Vector3f d, int color, float alpha) {
        // Near-zero alpha adds no face, so faded parts cost no geometry; alpha is capped at 1.
        if (alpha > 0.001f) out.add(new ChefVisualShapes.Face(new Vector3f[] {a, b, c, d}, color, Math.min(1f, alpha)));
    }

    /** 선분 a→b를 수평으로 width만큼 양옆으로 편 쿼드. */
    private static void line(java.util.List<ChefVisualShapes.Face> out, Vector3f a, Vector3f b, float width,
                             int color, float alpha) {
        // Horizontal perpendicular via the cross product with +Y. A vertical or zero-length
        // segment gives a zero vector, so X is used instead of normalizing zero; the vertical gold
        // rays depend on this.
        Vector3f side = new Vector3f(b).sub(a).cross(0f, 1f, 0f);
        if (side.lengthSquared() < 1.0e-5f) side.set(1f, 0f, 0f);
        // width is a half-width: the quad spans 2*width across.
        side.normalize().mul(width);
        q(out, new Vector3f(a).sub(side), new Vector3f(a).add(side), new Vector3f(b).add(side),
                new Vector3f(b).sub(side), color, alpha);
    }

    /** center 기준 반경 r, 각도 angle(라디안), 높이 y 위의 XZ 꼭짓점. */
    private static Vector3f ring(Vector3f c, double angle, double r, float y) {
        return new Vector3f(c).add((float) (Math.cos(angle) * r), y, (float) (Math.sin(angle) * r));
    }

    /** from→to 각도 구간을 segments개 선분으로 나눠 그린 호. */
    private static void arc(java.util.List<ChefVisualShapes.Face> out, Vector3f c, float r, float y, float width,
                            double from, double to, int segments, int color, float alpha) {
        for (int i = 0; i < segments; i++) {
            // With segments at 0 nothing is drawn, and to < from simply sweeps the other way.
            double a = from + (to - from) * i / segments;
            double b = from + (to - from) * (i + 1) / segments;
            line(out, ring(c, a, r, y), ring(c, b, r, y), width, color, alpha);
        }
    }

    /** 오브 i의 현재 좌표: 출발점 → 둘레 → 복귀점. */
    public static Vector3f node(int i, float age, Vector3f center, java.util.List<Vector3f> starts,
                                java.util.List<Vector3f> slots) {
        float trace = AlchemistRitualRules.trace(age);
        // Orbs sit 60° apart and rotate together by trace*60°.
        double angle = (i + trace) * TAU / 6.0;
        Vector3f idle = ring(center, angle, 14.5, 1.1f);
        // The sine term adds a hop up to 4 units mid-flight and is 0 at both ends.
        if (age < 12f) {
            float u = smooth(age / 12f);
            return new Vector3f(starts.get(i)).lerp(idle, u).add(0f, (float) Math.sin(u * Math.PI) * 4.0f, 0f);
        }
        // Past age 36, u clamps to 1 and the orb stays at its slot.
        if (age >= 30f) {
            float u = smooth((age - 30f) / 6f);
            return idle.lerp(slots.get(i), u).add(0f, (float) Math.sin(u * Math.PI) * 2.0f, 0f);
        }
        return idle;
    }

    /**
     * age: 경과 틱. center = 마법진 중심.
     * starts = 오브 출발점 6개, slots = 오브 복귀점 6개.
     */
    public static List<ChefVisualShapes.Face> faces(float age, Vector3f center, List<Vector3f> starts,
                                                    List<Vector3f> slots) {
        List<ChefVisualShapes.Face> out = new ArrayList<>();
        // Returns no faces for age that is not finite, negative or at least 190, or unless both
        // lists hold exactly 6 points, since node indexes 0..5.
        if (!Float.isFinite(age) || age < 0f || age >= 190f || starts.size() != 6 || slots.size() != 6) return out;
        float trace = AlchemistRitualRules.trace(age);
        // Stays 1 until age 182, then drops linearly to 0 at 190; age 186 gives 0.5.
        float hold = Math.min(1f, (190f - age) / 8f); // 끝 페이드아웃
        int gold = 0xFFC45C, purple = 0x9062E0;

        // 1) 오브 6개: 크리스탈(AlchemistCatalystShapes 재사용) + 비행 중 트레일, 둘레 도착 후 바닥까지 금 레이.
        if (age < 36f) {
            for (int i = 0; i < 6; i++) {
                Vector3f p = node(i, age, center, starts, slots);
                // smooth(age/12) is already 1 from age 12 to 30, so the orb keeps full size while
                // it holds on the ring.
                float flyUp = age < 30f ? smooth(age / 12f) : (1f - smooth((age - 30f) / 6f)); // 0=출발/복귀점,1=둘레
                float scale = 1f + 2f * flyUp; // 1.0 → 3.0
                for (ChefVisualShapes.Face f : AlchemistCatalystShapes.crystal(age * .06f + i * .6f)) {
                    Vector3f[] pts = new Vector3f[4];
                    // Scaled before translating, so the crystal grows about p.
                    for (int j = 0; j < 4; j++) pts[j] = new Vector3f(f.points()[j]).mul(scale).add(p);
                    out.add(new ChefVisualShapes.Face(pts, f.color(), f.alpha()));
                }
                if (age < 30f) { // 트레일 + 레이
                    // The trail comes from the position one tick earlier, clamped so node never
                    // sees a negative age.
                    Vector3f trail = node(i, Math.max(0f, age - 1f), center, starts, slots);
                    line(out, trail, p, .06f, purple, .6f);
                    // A vertical ray down to just above the floor.
                    if (age >= 12f) line(out, p, new Vector3f(p.x, center.y + .13f, p.z), .012f, gold, .6f);
                }
            }
        }

        if (trace > 0f) {
            // 2) 바깥 호 6개: 각 60° 구간을 trace만큼 채움.
            for (int i = 0; i < 6; i++) {
                double start = i * TAU / 6.0;
                arc(out, center, 15.5f, .12f, .08f, start, start + trace * TAU / 6.0, 20, gold, .85f * hold);
                arc(out, center, 13.5f, .13f, .055f, start, start + trace * TAU / 6.0, 16, purple, .7f * hold);
                // 3) 룬: trace가 i/6을 넘으면 i번째 꼭짓점에 나타남
                float runeOn = smooth((trace - i / 6f) * 6f);
                if (runeOn > 0f) {
                    double ra = start;
                    Vector3f rp = ring(center, ra, 11.0, .15f);
                    // The chord runs to the vertex 120° ahead.
                    line(out, rp, ring(center, ra + TAU / 3, 11.0, .15f), .06f, gold, .6f * runeOn * hold);
                    arc(out, rp, 1.1f, .015f, .045f, 0, TAU, 16, gold, .65f * runeOn * hold);
                    line(out, new Vector3f(rp).add(-.65f, .015f, 0), new Vector3f(rp).add(.65f, .015f, 0), .025f, purple,
                            .8f * runeOn * hold);
                }
            }
            // 4) 중앙 이중 원: 서로 반대 방향으로 채움
            arc(out, center, 4.5f, .16f, .045f, 0, TAU * trace, 40, gold, .75f * hold);
            // The negative sweep fills the inner circle against the outer one.
            arc(out, center, 2.8f, .17f, .035f, 0, -TAU * trace, 32, purple, .7f * hold);
            // 5) 바깥 사각 테두리: 네 변을 차례로 그림
            {
                // The square is 32 units wide, centered on center.
                Vector3f[] corner = {new Vector3f(center).add(-16f, .1f, -16f), new Vector3f(center).add(16f, .1f, -16f),
                        new Vector3f(center).add(16f, .1f, 16f), new Vector3f(center).add(-16f, .1f, 16f)};
                for (int i = 0; i < 4; i++) {
                    // Each side takes a quarter of trace. At trace 0.6, sides 0 and 1 are full,
                    // side 2 is at 0.4 and side 3 is at 0.
                    float u = Math.max(0f, Math.min(1f, trace * 4f - i));
                    line(out, corner[i], new Vector3f(corner[i]).lerp(corner[(i + 1) % 4], u), .03f, purple, .65f * hold);
                }
            }
        }
        return out;
    }

    private AlchemistRitualShapes() {}
}
