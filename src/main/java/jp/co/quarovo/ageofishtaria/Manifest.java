/*
 * Exposes the application's C2D_MESSAGE permission name as a string constant.
 */
package jp.co.quarovo.ageofishtaria;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.co.quarovo.ageofishtaria.permission.C2D_MESSAGE";
    }
}
