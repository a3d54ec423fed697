/*
 * Reports the loader this build targets; getCurrentTarget always returns the fixed string fabric.
 */
package architectury_inject_cobblemonwheredoesitspawn_common_7f121d0851804e79baf8775a1c256b72_c38f54daadffc4f3dde367cc1f7355afa049c56e3081bf4679e4d0642a1ed956cobblemonwheredoesitspawncommon160devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
