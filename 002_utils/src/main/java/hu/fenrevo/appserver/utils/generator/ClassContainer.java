package hu.fenrevo.appserver.utils.generator;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the parts of a generated wrapper class.
 */
public class ClassContainer {

    /**
     * This method is used for generating the name of the bean based on the class's name.
     *
     * @param className
     *            the name of the class
     * @return The name of the bean
     */
    private static String generateBeanNameFromClassName(final String className) {
        // set .toLowerCase
        Character firstChar = className.charAt(0);
        firstChar = Character.toLowerCase(firstChar);
        String s = firstChar + className.substring(1);
        // delete 'Bean' from the bean's name
        if (s.endsWith("Bean")) {
            return s.substring(0, s.length() - 4);
        }
        return s;
    }

    private String packageName;

    private final Set<String> imports;

    private String signature;

    private String serviceImport;

    private final Set<MethodContainer> methods;

    public ClassContainer() {
        signature = "";
        packageName = "";
        serviceImport = "";
        imports = new HashSet<String>();
        methods = new HashSet<MethodContainer>();

        imports.add("javax.jws.WebMethod");

        imports.add("javax.jws.WebService");
        imports.add("hu.fenrevo.appserver.utils.BeanLocatorUtil");
    }

    public void addImport(final String importName) {
        // An array's name, such as "[Ljava.lang.String;", is imported as its element class.
        String className = importName.replaceAll("^\\[+L(.*);$", "$1");
        if (className.contains(".")) {
            imports.add(className);
        }
    }

    public void addMethod(final MethodContainer method) {
        methods.add(method);
    }

    public Set<String> getImports() {
        return imports;
    }

    public Set<MethodContainer> getMethods() {
        return methods;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceImport() {
        return serviceImport;
    }

    public String getSignature() {
        return signature;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setServiceImport(final String serviceImport) {
        this.serviceImport = serviceImport;
    }

    public void setSignature(final String signature) {
        this.signature = signature;
    }

    /**
     * This method is used to convert the contents of the class in appropriate Java syntax.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("package ");
        sb.append(getPackageName());
        sb.append(";\n\n");
        sb.append("import ");
        sb.append(serviceImport);
        sb.append(";\n");
        for (String s : getImports()) {
            sb.append("import ");
            sb.append(s);
            sb.append(";\n");
        }
        sb.append("\n");
        sb.append("/**\n *This class was auto-generated on " + new Date()
                + ". Do not edit the code manually, only if absolutely necessary.\n */\n");
        sb.append("\n");
        sb.append("@WebService()\n");
        sb.append("public class ");
        sb.append(signature);
        sb.append("Wrapper");
        sb.append("{\n\n");
        sb.append("\tprivate ");
        sb.append(signature);
        sb.append(" instance;\n\n");
        sb.append("\tpublic ");
        sb.append(signature);
        sb.append("Wrapper(){\n");
        sb.append("\t\tgetInstance();\n");
        sb.append("\t}\n\n");
        sb.append("\tprotected ");
        sb.append(signature);
        sb.append(" getInstance(){\n");
        sb.append("\t\tif(instance == null) {\n");
        sb.append("\t\t\tinstance = (");
        sb.append(signature);
        sb.append(") BeanLocatorUtil.getBean(\"");
        sb.append(generateBeanNameFromClassName(signature));
        sb.append("\");\n");
        sb.append("\t\t}\n");
        sb.append("\t\treturn instance;\n");
        sb.append("\t}\n\n");
        for (MethodContainer m : getMethods()) {
            sb.append(m.toString());
            sb.append("\n\n");
        }
        sb.append("}");
        return sb.toString();
    }

}
