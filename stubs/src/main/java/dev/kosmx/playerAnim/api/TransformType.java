// Stand-in for playerAnimator in this project: which part of a bone transform is asked for.
package dev.kosmx.playerAnim.api;

public enum TransformType {
    POSITION, ROTATION, SCALE, BEND;
}
