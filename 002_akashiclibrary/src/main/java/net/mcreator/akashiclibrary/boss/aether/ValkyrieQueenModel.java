/*
 * Loads the queen's model JSON once when the class initialises; a missing or unreadable file
 * throws ExceptionInInitializerError. For a given frame, each face is posed by chaining per-bone
 * rotations about their pivots up the parent chain, using the choreography pose for the frame's
 * move and age. The posed points are then rotated by the negated yaw. bounds keeps only body
 * joints and turns their points into one box per joint through ModelHitboxes.Builder.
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
import java.util.Set;

import net.mcreator.akashiclibrary.boss.hitbox.ModelHitboxes;

/** Loads the Valkyrie Queen model and poses it to derive body-part collision boxes. */
public final class ValkyrieQueenModel {
   public record V(double x, double y, double z) {
   }

   /**
    * joint names the bone whose transform moves the points.
    */
   public record Face(String joint, String piece, List<V> points, List<List<Double>> uv, int material, int color) {
   }

   public record Bone(String parent, List<Double> pivot) {
   }

   private record Data(List<Face> faces, Map<String, Bone> bones) {
   }

   /**
    * Must stay above PARTS, because static fields initialise in textual order and PARTS reads
    * DATA.
    */
   private static final ValkyrieQueenModel.Data DATA = load();
   public record Frame(int move, double age, double yaw) {
   }

   /**
    * Body joint names in first-seen face order, with no repeats.
    */
   public static final List<String> PARTS = DATA.faces.stream()
      .map(Face::joint)
      .filter(ValkyrieQueenModel::body)
      .distinct()
      .toList();

   private ValkyrieQueenModel() {
   }

   /**
    * Accepts the five torso names plus limb joints with an _L or _R suffix. For example, "arm_L"
    * matches but a bare "arm" does not.
    */
   private static boolean body(String j) {
      return Set.of("head", "neck", "hips", "waist", "chest").contains(j)
         || j.matches("(shoulder|arm|elbow|wrist|hand|thigh|knee|ankle)_[LR]");
   }

   private static ValkyrieQueenModel.Data load() {
      try (InputStream in = ValkyrieQueenModel.class.getResourceAsStream(
         "/assets/akashic_library/models/entity/aether/valkyrie_queen.json")
      ) {
         if (in == null) {
            throw new IOException("Missing Valkyrie model");
         } else {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
         }
      } catch (Exception e) {
         throw new ExceptionInInitializerError(e);
      }
   }

   private static double[][] identity() {
      double[][] result = new double[4][4];

      for(int i = 0; i < 4; ++i) {
         result[i][i] = 1.0D;
      }

      return result;
   }

   /**
    * Row-by-column 4x4 product. Applied to column vectors, the right matrix acts first.
    */
   private static double[][] mul(double[][] left, double[][] right) {
      double[][] product = new double[4][4];

      for(int i = 0; i < 4; ++i) {
         for(int k = 0; k < 4; ++k) {
            for(int n = 0; n < 4; ++n) {
               product[i][k] += left[i][n] * right[n][k];
            }
         }
      }

      return product;
   }

   /**
    * Memoised per faces call, so each bone and its parents are computed once per frame.
    */
   private static double[][] matrix(String name, ValkyrieQueenModel.Frame frame, Map<String, double[][]> cache) {
      if (cache.containsKey(name)) {
         return cache.get(name);
      } else {
         Bone bone = DATA.bones.get(name);
         // Move is clamped to 0 to 3, so rest uses move 0 at age 0 and the summon (4) reuses move
         // 3's pose with its real age.
         ValkyrieQueenChoreography.Pose pose = ValkyrieQueenChoreography.pose(
            name, ValkyrieQueenChoreography.Move.values()[Math.min(3, Math.max(0, frame.move))], frame.move < 0 ? 0.0D : frame.age
         );
         double pitchRad = Math.toRadians(pose.pitch());
         double yawRad = Math.toRadians(pose.yaw());
         double rollRad = Math.toRadians(pose.roll());
         double[][] rx = identity();
         double[][] ry = identity();
         double[][] rz = identity();
         rx[1][1] = rx[2][2] = Math.cos(pitchRad);
         rx[1][2] = -Math.sin(pitchRad);
         rx[2][1] = Math.sin(pitchRad);
         ry[0][0] = ry[2][2] = Math.cos(yawRad);
         ry[0][2] = Math.sin(yawRad);
         ry[2][0] = -Math.sin(yawRad);
         rz[0][0] = rz[1][1] = Math.cos(rollRad);
         rz[0][1] = -Math.sin(rollRad);
         rz[1][0] = Math.sin(rollRad);
         // Z times Y times X, so pitch is applied first, then yaw, then roll.
         double[][] transform = mul(mul(rz, ry), rx);

         // The translation column becomes p - R·p, with the pivot in sixteenths of a block, so the
         // rotation turns about the pivot. For example, with a pivot of (0, 24, 0) and no
         // rotation, the translation is zero.
         for(int i = 0; i < 3; ++i) {
            double pivotComponent = bone.pivot.get(i) / 16.0D;
            transform[i][3] = pivotComponent;

            for(int k = 0; k < 3; ++k) {
               transform[i][3] -= transform[i][k] * bone.pivot.get(k) / 16.0D;
            }
         }

         // The parent's matrix goes on the left, so a child's local rotation is applied before its
         // ancestors'.
         if (bone.parent != null) {
            transform = mul(matrix(bone.parent, frame, cache), transform);
         }

         cache.put(name, transform);
         return transform;
      }
   }

   public static List<Face> faces(ValkyrieQueenModel.Frame frame) {
      // A fresh cache per call keeps one frame's matrices from leaking into another.
      HashMap<String, double[][]> cache = new HashMap<>();
      ArrayList<Face> out = new ArrayList<>();

      for(Face face : DATA.faces) {
         double[][] transform = matrix(face.joint, frame, cache);
         ArrayList<V> points = new ArrayList<>();

         for(V point : face.points) {
            double[] homogeneous = new double[]{point.x, point.y, point.z, 1.0D};
            double[] transformed = new double[3];

            for(int i = 0; i < 3; ++i) {
               for(int k = 0; k < 4; ++k) {
                  transformed[i] += transform[i][k] * homogeneous[k];
               }
            }

            // Rotates the posed point by the negated frame yaw through ModelHitboxes.rotate.
            ModelHitboxes.V rotated = ModelHitboxes.rotate(new ModelHitboxes.V(transformed[0], transformed[1], transformed[2]), -frame.yaw);
            points.add(new V(rotated.x(), rotated.y(), rotated.z()));
         }

         out.add(new Face(face.joint, face.piece, points, face.uv, face.material, face.color));
      }

      return out;
   }

   /**
    * Only points on body joints are added, grouped by joint name.
    */
   public static List<ModelHitboxes.Box> bounds(ValkyrieQueenModel.Frame frame) {
      ModelHitboxes.Builder builder = new ModelHitboxes.Builder();

      for(Face face : faces(frame)) {
         if (body(face.joint)) {
            for(V point : face.points) {
               builder.add(face.joint, point.x, point.y, point.z);
            }
         }
      }

      return builder.boxes();
   }
}
