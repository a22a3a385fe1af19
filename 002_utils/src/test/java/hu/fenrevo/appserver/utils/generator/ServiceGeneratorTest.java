/*
 * Runs ServiceGenerator on a jar that lists three sample interfaces, then checks the wrapper
 * source it writes: the bean lookup name, one forwarding method per distinct method, resolved type
 * variables and the imports.
 */
package hu.fenrevo.appserver.utils.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hu.fenrevo.appserver.utils.generator.sample.OrderService;
import hu.fenrevo.appserver.utils.generator.sample.ReportService;
import hu.fenrevo.appserver.utils.generator.sample.common.BaseService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class ServiceGeneratorTest {

    @Test
    public void writesAWrapperForEachServiceInterface() throws Exception {
        File jar = new File("target/services.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        for (Class<?> c : new Class<?>[] { OrderService.class, BaseService.class, ReportService.class }) {
            out.putNextEntry(new JarEntry(c.getName().replace('.', '/') + ".class"));
            out.closeEntry();
        }
        out.close();

        ServiceGenerator.main(new String[] { jar.getPath(), OrderService.class.getPackage().getName(), "target/ws",
                "true" });

        String sample = "target/ws/hu/fenrevo/appserver/utils/generator/sample/";
        String wrapper = new String(Files.readAllBytes(new File(sample + "impl/OrderServiceWrapper.java").toPath()),
                "UTF-8");
        // The bean name is the interface's simple name with a lower-case first letter.
        assertTrue(wrapper.contains("(OrderService) BeanLocatorUtil.getBean(\"orderService\");"));
        // Five methods: count, plus find, findAll, save and name inherited through BaseService and
        // Named, each written once.
        assertEquals(5, wrapper.split("\t@WebMethod\n").length - 1);
        // T and ID take String and Long from OrderService's extends clause, and parameters are
        // named arg0, arg1 by position.
        assertTrue(wrapper.contains("\tpublic String find(Long arg0){\n\t\treturn getInstance().find(arg0);\n\t}"));
        assertTrue(wrapper.contains("\tpublic List<String> findAll(){\n\t\treturn getInstance().findAll();\n"));
        assertTrue(wrapper.contains("\tpublic void save(String arg0) throws IOException{\n\t\tgetInstance().save(arg0);\n"));
        assertTrue(wrapper.contains("\tpublic int count(String arg0){\n"));
        assertTrue(wrapper.contains("\tpublic String name(){\n"));
        // BaseService is in the jar, under a subpackage of the given package, yet gets no wrapper
        // of its own.
        assertFalse(new File(sample + "common/impl/BaseServiceWrapper.java").exists());

        String report = new String(Files.readAllBytes(new File(sample + "impl/ReportServiceWrapper.java").toPath()),
                "UTF-8");
        // N is replaced by its bound Number, inside nested generics too.
        assertTrue(report.contains("\tpublic List<Number> totals(Map<String, Set<Number>> arg0, String[] arg1){\n"
                + "\t\treturn getInstance().totals(arg0, arg1);\n"));
        assertTrue(report.contains("import java.util.Set;\n"));
        // String[] yields no import, since an array class name starts with "[".
        assertFalse(report.contains("import ["));

        File absolute = new File("target/abs").getAbsoluteFile();
        // Passing a single class name instead of a package, and an absolute output directory,
        // still writes the wrapper under its package path.
        ServiceGenerator.main(new String[] { jar.getPath(), ReportService.class.getName(), absolute.getPath(), "true" });
        assertTrue(new File(absolute, "hu/fenrevo/appserver/utils/generator/sample/impl/ReportServiceWrapper.java")
                .exists());
    }
}
