package hu.fenrevo.appserver.utils.generator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one method of a generated wrapper class, which hands the call on to the service bean.
 */
public class MethodContainer {

    /**
     * The wrapper class this method is written into.
     */
    private final ClassContainer classContainer;

    private String modifier;

    private String returnType;

    private String name;

    private final List<String> params = new ArrayList<String>();

    private final List<String> exceptions = new ArrayList<String>();

    public MethodContainer(final ClassContainer classContainer) {
        this.classContainer = classContainer;
    }

    public void addException(final String exception) {
        exceptions.add(exception);
    }

    public void addParam(final String param) {
        params.add(param);
    }

    /**
     * Methods with the same name and parameter types are equal, so a method reached through several
     * interfaces is written only once.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof MethodContainer)) {
            return false;
        }
        MethodContainer other = (MethodContainer) obj;
        return name.equals(other.name) && params.equals(other.params);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + params.hashCode();
    }

    public void setModifier(final String modifier) {
        this.modifier = modifier;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setReturnType(final String returnType) {
        this.returnType = returnType;
    }

    /**
     * This method is used to convert the method in appropriate Java syntax, in ClassContainer's style.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        StringBuffer args = new StringBuffer();
        sb.append("\t@WebMethod\n");
        sb.append("\t" + modifier + " " + returnType + " " + name + "(");
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                sb.append(", ");
                args.append(", ");
            }
            sb.append(params.get(i) + " arg" + i);
            args.append("arg" + i);
        }
        sb.append(")");
        for (int i = 0; i < exceptions.size(); i++) {
            sb.append(i == 0 ? " throws " : ", ");
            sb.append(exceptions.get(i));
        }
        sb.append("{\n");
        sb.append("void".equals(returnType) ? "\t\t" : "\t\treturn ");
        sb.append("getInstance()." + name + "(" + args + ");\n");
        sb.append("\t}");
        return sb.toString();
    }

}
