/*
 * Loads the Sun Spirit mesh once from a bundled JSON resource and poses it for each Frame. Each
 * bone's rotation about its pivot comes from SunSpiritChoreography and is chained onto its
 * parent's; the result is scaled by .7 and rotated by the negated frame yaw. faces gives the posed
 * geometry, bounds feeds body-only faces into ModelHitboxes boxes, and point and hand map single
 * local points the same way. Bone matrices are memoised in a per-call map, so one posing pass
 * evaluates each bone at most once.
 */
package net.mcreator.akashiclibrary.boss.aether;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

public final class SunSpiritModel {
  public record V(double x, double y, double z) {}
  public record Face(String joint, String piece, List<V> points, List<List<Double>> uv, int material, int color) {}
  public record Bone(String parent, List<Double> pivot) {}
  private record Data(List<Face> faces, Map<String, Bone> bones) {}
  /**
   * DATA must be initialised before PARTS, which streams over it; static initialisers run in
   * textual order.
   */
  private static final Data DATA = load();
  public record Frame(int move, double age, double yaw, boolean cooled) {}
  /**
   * Joint names of body faces, in first-seen file order, with duplicates removed.
   */
  public static final List<String> PARTS = DATA.faces.stream().filter(SunSpiritModel::body).map(Face::joint).distinct().toList();
  /**
   * Body faces are those on the waist, chest, head or the left/right shoulder, arm, elbow and hand
   * joints, minus tabard, flame and fire_ pieces, so those pieces never shape the hitboxes.
   */
  private static boolean body(Face f) {
    String j = f.joint;
    return (j.equals("waist") || j.equals("chest") || j.equals("head") || j.matches("(shoulder|arm|elbow|hand)_[LR]"))
        && !f.piece.contains("tabard") && !f.piece.contains("flame") && !f.piece.startsWith("fire_");
  }

  private static Data load() {
    try (InputStream in = SunSpiritModel.class.getResourceAsStream("/assets/akashic_library/models/entity/aether/sun_spirit.json")) {
      // A missing resource or a parse failure becomes ExceptionInInitializerError, so the class
      // fails to initialise instead of holding null data.
      if (in == null) throw new IOException("Missing Sun Spirit model");
      return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
    } catch (Exception e) { throw new ExceptionInInitializerError(e); }
  }

  private static double[][] identity() {
    double[][] m = new double[4][4];
    for (int i = 0; i < 4; i++) m[i][i] = 1;
    return m;
  }

  private static double[][] mul(double[][] a, double[][] b) {
    double[][] c = new double[4][4];
    for (int i = 0; i < 4; i++) for (int k = 0; k < 4; k++) for (int n = 0; n < 4; n++) c[i][k] += a[i][n] * b[n][k];
    return c;
  }

  // Rotation about the bone pivot, chained onto the parent bone's transform.
  private static double[][] matrix(String name, Frame f, Map<String, double[][]> cache) {
    if (cache.containsKey(name)) return cache.get(name);
    Bone b = DATA.bones.get(name);
    // Move indexes are clamped into 0..6, and a negative move, meaning none is stored, is also
    // posed at age 0.
    SunSpiritChoreography.Pose pose = SunSpiritChoreography.pose(name,
        SunSpiritChoreography.Move.values()[Math.min(6, Math.max(0, f.move))], f.move < 0 ? 0 : f.age);
    double x = Math.toRadians(pose.pitch()), y = Math.toRadians(pose.yaw()), z = Math.toRadians(pose.roll());
    double[][] rx = identity(), ry = identity(), rz = identity();
    rx[1][1] = rx[2][2] = Math.cos(x); rx[1][2] = -Math.sin(x); rx[2][1] = Math.sin(x);
    ry[0][0] = ry[2][2] = Math.cos(y); ry[0][2] = Math.sin(y); ry[2][0] = -Math.sin(y);
    rz[0][0] = rz[1][1] = Math.cos(z); rz[0][1] = -Math.sin(z); rz[1][0] = Math.sin(z);
    double[][] m = mul(mul(rz, ry), rx);
    // Sets the translation to pivot minus R·pivot, so the pivot point itself stays fixed under the
    // rotation.
    for (int i = 0; i < 3; i++) {
      double p = b.pivot.get(i);
      m[i][3] = p;
      for (int k = 0; k < 3; k++) m[i][3] -= m[i][k] * b.pivot.get(k);
    }
    // The parent transform is applied after the local one. The bone name must exist in DATA.bones,
    // or b is null.
    if (b.parent != null) m = mul(matrix(b.parent, f, cache), m);
    cache.put(name, m);
    return m;
  }

  public static List<Face> faces(Frame frame) {
    HashMap<String, double[][]> cache = new HashMap<>();
    ArrayList<Face> out = new ArrayList<>();
    for (Face face : DATA.faces) {
      if (frame.cooled && (face.piece.contains("flame") || face.piece.startsWith("fire_")))
        continue;
      // During move 2, from age 26 until just before 62, halo segments drop out one at a time: 11
      // at 26, 0 at 38 and 1 at 50. All of them reappear at 62.
      if (frame.move == 2 && frame.age < 62 && frame.age >= 26 && (face.piece.equals("halo_segment_11")
          || frame.age >= 38 && face.piece.equals("halo_segment_0")
          || frame.age >= 50 && face.piece.equals("halo_segment_1")))
        continue;
      double[][] m = matrix(face.joint, frame, cache);
      ArrayList<V> points = new ArrayList<>();
      for (V p : face.points) {
        double[] v = {p.x, p.y, p.z, 1}, q = new double[3];
        for (int i = 0; i < 3; i++) for (int k = 0; k < 4; k++) q[i] += m[i][k] * v[k];
        // Scaled by .7 before the yaw rotation, the same as in point.
        ModelHitboxes.V rotated = ModelHitboxes.rotate(new ModelHitboxes.V(q[0] * .7, q[1] * .7, q[2] * .7), -frame.yaw);
        points.add(new V(rotated.x(), rotated.y(), rotated.z()));
      }
      out.add(new Face(face.joint, face.piece, points, face.uv, face.material, face.color));
    }
    return out;
  }

  public static List<ModelHitboxes.Box> bounds(Frame f) {
    ModelHitboxes.Builder b = new ModelHitboxes.Builder();
    // Only body faces contribute, and each point is tagged by joint so the builder can group
    // points per joint.
    for (Face face : faces(f)) if (body(face)) for (V p : face.points) b.add(face.joint, p.x, p.y, p.z);
    return b.boxes();
  }

  public static V point(String joint, V p, Frame f) {
    double[][] m = matrix(joint, f, new HashMap<>());
    double[] v = {p.x, p.y, p.z, 1}, q = new double[3];
    for (int i = 0; i < 3; i++) for (int k = 0; k < 4; k++) q[i] += m[i][k] * v[k];
    ModelHitboxes.V r = ModelHitboxes.rotate(new ModelHitboxes.V(q[0] * .7, q[1] * .7, q[2] * .7), -f.yaw);
    return new V(r.x(), r.y(), r.z());
  }

  public static V hand(boolean right, Frame f) {
    // Fixed hand-local offsets, mirrored on x between the two sides.
    return point(right ? "hand_R" : "hand_L", new V(right ? -3.12 : 3.12, 3.97, .33), f);
  }

  public static List<Face> segment(int index) {
    List<Face> fs = DATA.faces.stream().filter(face -> face.piece.equals("halo_segment_" + index)).toList();
    double x = 0, y = 0, z = 0;
    int n = 0;
    for (Face f : fs) for (V p : f.points) { x += p.x; y += p.y; z += p.z; n++; }
    // With no matching faces, n is 0 and the centroid is NaN, but the mapped list is then empty,
    // so the centroid is never used.
    double cx = x / n, cy = y / n, cz = z / n;
    // Recentres the unposed segment on its own centroid and scales it by .7.
    return fs.stream().map(face -> new Face(face.joint, face.piece, face.points.stream()
        .map(p -> new V((p.x - cx) * .7, (p.y - cy) * .7, (p.z - cz) * .7)).toList(), face.uv, face.material, face.color)).toList();
  }

  private SunSpiritModel() {}
}
