/*
 * Prepares the Android library archives so plain Java builds and tests can use them. It reads the
 * archive list from target/aars.txt and unpacks each archive's classes.jar into the class output
 * and its res/ tree into a folder of its own. It then runs aapt once over the app resources plus
 * every unpacked res folder. The command list grows during the loop, so every -S overlay comes
 * before the -I, -J and -F options added afterwards. Only when aapt exits with 0 does it write the
 * test properties file, which points at the manifest, the resource package and the app package.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Paso de construccion: Maven no pone los AAR en el class path. Este programa
 * descomprime el classes.jar de cada AAR (lista en target/aars.txt) en target/classes
 * (o target/test-classes para los de prueba), su res/ en target/aar/, y llama a aapt
 * para generar R y el paquete de recursos que Robolectric carga.
 * Uso: java src/build/PrepararAar.java <target> <framework-res.apk>
 */
public class PrepararAar {

    /**
     * Colon-joined package names passed as a single argument to aapt's --extra-packages, so R is
     * generated for these packages as well as for the manifest package.
     */
    static final String PAQUETES_EXTRA = "androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.cardview:"
            + "androidx.coordinatorlayout:androidx.core:androidx.customview:androidx.drawerlayout:androidx.fragment:androidx.loader:"
            + "androidx.recyclerview:androidx.transition:androidx.vectordrawable:androidx.vectordrawable.animated:androidx.viewpager2:"
            + "androidx.viewpager:com.google.android.gms.base:com.google.android.gms.common:com.google.android.material:butterknife:"
            + "butterknife.runtime:org.osmdroid.library";

    public static void main(String[] args) throws Exception {
        // Made absolute so the resource package path written to the properties file does not
        // depend on the working directory.
        Path target = Paths.get(args[0]).toAbsolutePath();
        String framework = args[1];
        String lista = new String(Files.readAllBytes(target.resolve("aars.txt"))).trim();
        List<String> comando = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        // Entries are joined with the platform path separator, ':' on Unix and ';' on Windows.
        for (String aar : lista.split(File.pathSeparator)) {
            // For example, /m2/x/core-1.3.0.aar gives core-1.3.0, so its files go under
            // target/aar/core-1.3.0.
            String nombre = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path res = target.resolve("aar").resolve(nombre);
            // An archive whose path contains a directory androidx directly followed by test goes
            // to test-classes, so it is on the test class path only.
            boolean prueba = aar.contains(File.separator + "androidx" + File.separator + "test" + File.separator);
            descomprimir(Paths.get(aar), res, target.resolve(prueba ? "test-classes" : "classes"));
            // Only archives that shipped files under res/ get an overlay; --auto-add-overlay lets
            // these overlays add new resources instead of only overriding existing ones.
            if (Files.isDirectory(res.resolve("res"))) {
                comando.add("-S");
                comando.add(res.resolve("res").toString());
            }
        }
        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        comando.addAll(Arrays.asList("-I", framework, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", PAQUETES_EXTRA));
        // inheritIO shows aapt's output on this console; a nonzero exit stops the run before the
        // properties file is written.
        Process p = new ProcessBuilder(comando).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt fallo: " + comando);
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath(),
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=com.solnevel.kparkingcontrolador"));
    }

    /**
     * Skips the archive when its .hecho marker and the class directory both exist, so deleting the
     * class directory forces a fresh extraction. The marker is written last, so an interrupted
     * extraction is redone on the next run. res entries keep their res/ prefix, which makes
     * destinoRes/res the folder that main passes to aapt.
     */
    static void descomprimir(Path aar, Path destinoRes, Path destinoClases) throws IOException {
        Path hecho = destinoRes.resolve(".hecho");
        if (Files.exists(hecho) && Files.exists(destinoClases)) {
            return;
        }
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("classes.jar")) {
                    // The nested stream reads the bytes of the current outer entry as a jar; it
                    // must not be closed here, because closing it would also close the outer
                    // stream.
                    extraerJar(new ZipInputStream(zip), destinoClases);
                } else if (e.getName().startsWith("res/") && !e.isDirectory()) {
                    Path f = destinoRes.resolve(e.getName());
                    Files.createDirectories(f.getParent());
                    Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Created even when the archive had no res files, so the marker always has a folder to go
        // in.
        Files.createDirectories(destinoRes);
        Files.write(hecho, new byte[0]);
    }

    /**
     * Merges every file entry except META-INF/ into one class tree, overwriting existing files, so
     * a class file with the same name from a later archive replaces the earlier one.
     */
    static void extraerJar(ZipInputStream jar, Path destino) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path f = destino.resolve(e.getName());
            // Parent folders are made for each file because directory entries are skipped.
            Files.createDirectories(f.getParent());
            Files.copy(jar, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
