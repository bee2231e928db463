/*
 * Static system facts: a fixed false for isWeb, and the build version read from a classpath
 * properties file.
 */
package br.telnerio.commons.core.sistema;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class UnicoSistema {

    private UnicoSistema() {
    }

    /** The store server, not the web edition. */
    public static boolean isWeb() {
        return false;
    }

    public static String getVersao() {
        // A missing resource leaves Properties empty, so the version is null rather than an error;
        // the file is read again on each call.
        try (InputStream in = UnicoSistema.class.getResourceAsStream("/META-INF/build-info.properties")) {
            Properties propriedades = new Properties();
            if (in != null) {
                propriedades.load(in);
            }
            return propriedades.getProperty("build.version");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
