/*
 * A command-line generator that reads the names of class entries under a package in a jar and
 * loads each class. For each class whose name contains none of the excluded segments, it builds a
 * wrapper description with InterfaceCrawler and writes it with OutputWriter. Settings are held in
 * static fields, first set to defaults and then overridden by positional arguments. Classes are
 * loaded through the loader that loaded ServiceGenerator, so the jar's classes must be on that
 * classpath; the instance created with no URLs only serves to reach that loader.
 */
package hu.fenrevo.appserver.utils.generator;

import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 *
 * This class generates web service wrappers, which obtain the service beans through
 * hu.fenrevo.appserver.utils.BeanLocatorUtil, for the services jarred in a module.
 *
 */
public class ServiceGenerator extends URLClassLoader {
    public static String packageName;
    public static String jarLocation;
    public static String outputFolder;
    public static boolean dirStructure;

    /**
     *
     * This is a helper method for processing the jars, reading the names of the class files in the package into a List
     */
    private static List<String> getClasseNamesInPackage(String jarName, String packageName) {
        ArrayList<String> classes = new ArrayList<String>();

        // Jar entry names use slashes, so the package is converted before the prefix match. A
        // prefix also matches subpackages, so a.b takes in a/b/c/X.class.
        packageName = packageName.replaceAll("\\.", "/");
        try (JarInputStream jarFile = new JarInputStream(new FileInputStream(jarName))) {
            JarEntry jarEntry;

            while (true) {
                jarEntry = jarFile.getNextJarEntry();
                if (jarEntry == null) {
                    break;
                }
                if ((jarEntry.getName().startsWith(packageName)) && (jarEntry.getName().endsWith(".class"))) {
                    // Entry a/b/X.class becomes a.b.X.class, and main later strips the .class
                    // suffix.
                    classes.add(jarEntry.getName().replaceAll("/", "\\."));
                }
            }

        } catch (Exception e) {
            // On any read failure the trace is printed and the names collected so far, possibly
            // none, are returned.
            e.printStackTrace();
        }
        return classes;
    }

    public static void main(final String[] args) {
        jarLocation = "target/pta-service-api-0.1.jar";
        packageName = "hu.citypass.pta.service";
        outputFolder = "ws";
        dirStructure = true;
        // With no arguments the usage text is printed, but the run still goes on with the
        // defaults.
        if (args != null && args.length > 0) {

            if (args.length > 0) {
                jarLocation = args[0];
            }
            if (args.length > 1) {
                packageName = args[1];
            }
            if (args.length > 2) {
                outputFolder = args[2];
                if (outputFolder.charAt(outputFolder.length() - 1) != '/') {
                    outputFolder += "/";
                }
            }
            // Only the exact text "false" turns the directory structure off.
            if (args.length > 3 && args[3].equals("false")) {
                dirStructure = false;
            }
        } else {
            System.out.println("usage: ");
            System.out.println(" -[jar location] -[package name in jar] -[output folder] -[keep jar internal dir structure (true/false)]");
        }

        // Repeated so that the default "ws" also ends with a slash. OutputWriter turns that slash
        // into the space that separates the folder token from the package tokens; without it, "ws"
        // and "a b " would merge into "wsa".
        if (outputFolder.charAt(outputFolder.length() - 1) != '/') {
            outputFolder += "/";
        }
        try {
            URL[] urls = new URL[0];

            ServiceGenerator cl = new ServiceGenerator(urls);

            System.out.println("Reading jar: " + jarLocation);

            List<String> classeNamesInPackage = getClasseNamesInPackage(jarLocation, packageName);

            for (String className : classeNamesInPackage) {

                String classNameWithoutDotClassExtension = className.replace(".class", "");

                // initialize=false loads the class without running its static initializers.
                Class<?> c = Class.forName(classNameWithoutDotClassExtension, false, cl.getClass().getClassLoader());

                // A substring match, so a.service.common.X is skipped, and so is any name
                // containing ".commons".
                if (!c.getName().contains(".common") && !c.getName().contains(".mvc") && !c.getName().contains(".helper")
                        && !c.getName().contains(".exception") && !c.getName()
                                .contains(".enums")) {
                    System.out.println(className);
                    new OutputWriter(outputFolder, c, dirStructure, new InterfaceCrawler(c).process());
                }
            }

        } catch (Exception ex) {
            // The first exception, such as a class that cannot be found, ends the whole run.
            System.out.println("Failed.");
            ex.printStackTrace();
        }
    }

    public ServiceGenerator(final URL[] urls) {
        super(urls);
    }

    public void addFile(final String path) throws MalformedURLException {
        String urlPath = "jar:file://" + path + "!/";
        addURL(new URL(urlPath));
    }
}
