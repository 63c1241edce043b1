// Stand-in for playerAnimator in this project: how an animation shows in first person, and whether the first-person pass is being drawn.
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode {
    NONE, VANILLA, THIRD_PERSON_MODEL, DISABLED;

    private static final ThreadLocal<Boolean> FIRST_PERSON_PASS = ThreadLocal.withInitial(() -> false);

    public static boolean isFirstPersonPass() {
        return FIRST_PERSON_PASS.get();
    }

    public static void setFirstPersonPass(boolean firstPersonPass) {
        FIRST_PERSON_PASS.set(firstPersonPass);
    }
}
