/*
 * Turns a blade's vertices into a rotation quaternion. fit centres the points, sums their 3x3
 * scatter matrix and diagonalises it with Jacobi rotations, each of which zeroes the largest
 * off-diagonal entry. It takes the eigenvector with the largest eigenvalue as the shaft and the
 * one with the smallest as the normal, then hands both to axes. axes orthonormalises the pair,
 * pins their signs and returns the rotation that carries the blade frame onto the local axes.
 */
package net.mcreator.akashiclibrary.client.juggernaut;

import java.util.List;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Derives a blade orientation from its vertices. */
public final class JuggernautBladeAlignment {
    public static Quaternionf axes(Vector3f shaft, Vector3f normal) {
        shaft = new Vector3f(shaft).normalize();
        // Gram-Schmidt step against the already normalised shaft: for example, shaft (0,1,0) and
        // normal (0,1,1) leave (0,0,1).
        normal = new Vector3f(normal).sub(new Vector3f(shaft).mul(normal.dot(shaft))).normalize();
        // Pin the sign of each axis so the result does not flip between fits.
        if (shaft.y < 0) shaft.negate();
        if (normal.z < 0) normal.negate();
        // Edge is shaft × normal, which completes a right-handed frame. Normal is then rebuilt as
        // edge × shaft so that all three axes are exactly perpendicular: y and z give edge x, and
        // x × y gives z again.
        var edge = new Vector3f(shaft).cross(normal).normalize();
        normal = edge.cross(shaft, new Vector3f()).normalize();
        // The matrix maps local x, y and z onto edge, shaft and normal. Its conjugate is the
        // inverse, which maps edge to +X, shaft to +Y and normal to +Z.
        return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, edge).setColumn(1, shaft).setColumn(2, normal)).conjugate();
    }

    /** Principal axes of the vertex covariance (Jacobi sweeps): longest axis is the shaft, thinnest the normal. */
    public static Quaternionf fit(List<Vector3f> vertices) {
        if (vertices.size() < 4) throw new IllegalArgumentException("Insufficient blade vertices");
        var center = new Vector3f();
        for (var point : vertices) center.add(point);
        center.div(vertices.size());

        // The scatter is never divided by the count, because scaling does not change the
        // eigenvectors. rotation accumulates every Jacobi rotation, so its columns end up as the
        // eigenvectors.
        var covariance = new double[3][3];
        var rotation = new double[][]{{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
        for (var point : vertices) {
            var value = new double[]{point.x - center.x, point.y - center.y, point.z - center.z};
            for (int i = 0; i < 3; ++i) for (int j = 0; j < 3; ++j) covariance[i][j] += value[i] * value[j];
        }
        for (int sweep = 0; sweep < 32; ++sweep) {
            int p = 0, q = 1;
            // The search starts at (0,1) and moves to another pair only on a strictly larger
            // magnitude.
            for (int i = 0; i < 3; ++i) for (int j = i + 1; j < 3; ++j) if (Math.abs(covariance[i][j]) > Math.abs(covariance[p][q])) { p = i; q = j; }
            if (Math.abs(covariance[p][q]) < 1.0e-10) break;
            // This gives tan 2θ = 2·pq / (qq − pp), the angle at which the rotated (p,q) entry
            // becomes zero. atan2 still works when pp equals qq.
            var angle = 0.5 * Math.atan2(2.0 * covariance[p][q], covariance[q][q] - covariance[p][p]);
            var c = Math.cos(angle);
            var s = Math.sin(angle);
            // These old values are read after the entries are overwritten, so they are copied
            // first.
            var pp = covariance[p][p];
            var qq = covariance[q][q];
            var pq = covariance[p][q];
            for (int r = 0; r < 3; ++r) if (r != p && r != q) {
                var rp = covariance[r][p];
                var rq = covariance[r][q];
                covariance[r][p] = covariance[p][r] = c * rp - s * rq;
                covariance[r][q] = covariance[q][r] = s * rp + c * rq;
            }
            covariance[p][p] = c * c * pp - 2 * s * c * pq + s * s * qq;
            covariance[q][q] = s * s * pp + 2 * s * c * pq + c * c * qq;
            // The pair is set to exactly zero instead of recomputed, so rounding leaves no
            // residue.
            covariance[p][q] = covariance[q][p] = 0;
            // Right-multiplies rotation by the same Givens rotation, which keeps its columns in
            // step with the diagonal.
            for (int r = 0; r < 3; ++r) {
                var rp = rotation[r][p];
                var rq = rotation[r][q];
                rotation[r][p] = c * rp - s * rq;
                rotation[r][q] = s * rp + c * rq;
            }
        }
        int major = 0, minor = 0;
        for (int i = 1; i < 3; ++i) { if (covariance[i][i] > covariance[major][major]) major = i; if (covariance[i][i] < covariance[minor][minor]) minor = i; }
        // The indices can only match when all three diagonal values are equal, because of the
        // strict comparisons. In that case there is no preferred axis and the identity is
        // returned.
        if (major == minor) return new Quaternionf();
        return axes(new Vector3f((float) rotation[0][major], (float) rotation[1][major], (float) rotation[2][major]), new Vector3f((float) rotation[0][minor], (float) rotation[1][minor], (float) rotation[2][minor]));
    }

    private JuggernautBladeAlignment() {}
}
