package net.mcreator.akashiclibrary.mech.arms;

import java.util.List;
import java.util.function.DoubleFunction;

import net.mcreator.akashiclibrary.mech.arms.octo.Grips;
import net.minecraft.world.phys.Vec3;

/**
 * Support reach with hysteresis: keeps the last working reach while it still yields at least two
 * grips and the body has not jumped away.
 */
public final class EngineerArmSupportReach {
    public record Support(double reach, List<Grips.Face> faces, int count) {}

    private double previous;
    private Vec3 previousBody;

    public void clear() { previous = 0; previousBody = null; }

    public Support sample(Vec3 body, double nominal, DoubleFunction<List<Grips.Face>> scan) {
        // Nominal reach is clamped to 3.25..8.5.
        nominal = Math.max(3.25, Math.min(8.5, nominal));
        // A body move past the 4.0 threshold drops the kept reach.
        if (previousBody != null && previousBody.m_82557_(body) > 4.0) clear();

        double search = Math.max(nominal, previous);
        // The scan uses the larger of nominal and kept reach, plus 1, so faces for the fallback
        // reach are included.
        List<Grips.Face> faces = scan.apply(search + 1);
        double reach = nominal;
        int count = Grips.count(faces, body, reach);
        // Falls back to the kept reach only when the nominal reach gives fewer than two grips.
        if (count < 2 && previous > reach) {
            reach = previous;
            count = Grips.count(faces, body, reach);
        }
        // Below two grips, even after the fallback, the kept reach is forgotten.
        if (count >= 2) { previous = reach; previousBody = body; }
        else clear();
        return new Support(reach, faces, count);
    }
}
