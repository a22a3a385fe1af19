/*
 * Walks a service interface, and recursively each interface it extends, to fill one shared
 * ClassContainer with a public method description per method plus the imports its types need. The
 * public process() must be the entry point: it records the type arguments the service passes to
 * its generic superinterfaces, so that type variables in inherited signatures can later become
 * concrete classes. The private process(Class) visits each interface once, then hands its methods
 * to the return, parameter and exception helpers. Generic types are rendered as simple-name
 * strings by parametrizedTypeResolver, which resolves type variables through typeVariableResolver.
 */
package hu.fenrevo.appserver.utils.generator;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashSet;
import java.util.Set;

/**
 *
 * This class is used to analyze a service interface and the interfaces it extends.
 */
public class InterfaceCrawler {
    /**
     * Set.add returns false for an interface already seen, so one reached along several
     * inheritance paths is processed only once.
     */
    private final Set<Class> crawled = new HashSet<Class>();
    /**
     * Shared by every helper, and each call to process returns this same instance.
     */
    private final ClassContainer clc = new ClassContainer();
    private final Class workingClass;
    /**
     * realTypes[i] is the concrete argument given for eTypes[i]; process() overwrites both for
     * each parameterized superinterface, so only the last one is kept.
     */
    private Type[] realTypes;
    private TypeVariable[] eTypes;

    public InterfaceCrawler(final Class<?> c) {
        workingClass = c;
    }

    /**
     * Renders a parameterized type with simple names and imports each argument class. Map<String,
     * List<Long>> gives Map, '<', String, ", ", then a nested call yields List<Long>, then '>'.
     * Wildcards become "?" with their bounds dropped, and the caller imports the outer raw type.
     */
    private String parametrizedTypeResolver(final ParameterizedType paramType) {
        StringBuffer sb = new StringBuffer();

        sb.append(((Class) paramType.getRawType()).getSimpleName());

        Type[] actualTypeArguments = paramType.getActualTypeArguments();
        Type resolved = null;
        sb.append('<');
        for (int i = 0; i < actualTypeArguments.length; i++) {
            if (actualTypeArguments[i] instanceof TypeVariable) {
                resolved = typeVariableResolver((TypeVariable) actualTypeArguments[i]);
                sb.append(((Class) resolved).getSimpleName());
                clc.addImport(((Class) resolved).getName());
            } else if (actualTypeArguments[i] instanceof WildcardType) {
                sb.append("?");
            } else if (actualTypeArguments[i] instanceof ParameterizedType) {
                sb.append(parametrizedTypeResolver((ParameterizedType) actualTypeArguments[i]));
                clc.addImport(((Class) ((ParameterizedType) actualTypeArguments[i]).getRawType()).getName());
            } else {
                sb.append(((Class) actualTypeArguments[i]).getSimpleName());
                clc.addImport(((Class) actualTypeArguments[i]).getName());
            }
            // Puts a separator between arguments but not after the last one.
            if (i < actualTypeArguments.length - 1) {
                sb.append(", ");
            }
        }
        sb.append('>');
        return sb.toString();
    }

    public ClassContainer process() {
        Class c = this.workingClass;
        // The wrapper is named after the service's simple name, and the service's full name
        // becomes its first import.
        clc.setSignature(c.getSimpleName());
        clc.setServiceImport(c.getName());
        Type[] types = c.getGenericInterfaces();
        for (Type type : types) {
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                Class rawInterface = (Class) pt.getRawType();
                realTypes = pt.getActualTypeArguments();
                eTypes = rawInterface.getTypeParameters();
                // Imports each concrete argument so the wrapper can refer to it by simple name.
                for (Type t : realTypes) {
                    clc.addImport(((Class) t).getName());
                }
            }
        }
        return process(this.workingClass);
    }

    private ClassContainer process(final Class<?> c) {
        // Skips non-interfaces, such as classes that appear as type arguments, and any interface
        // already crawled.
        if (c.isInterface() && this.crawled.add(c)) {
            processMethods(c);
            processGenericInterfaces(c);
        }
        return clc;
    }

    /**
     * <b>This is an algorithm for resolving the interfaces when some of them have the very same methods (so you will
     * not end up with doubles of the methods).</b>
     *
     * @param cl
     *            The working class
     */
    private void processGenericInterfaces(final Class<?> cl) {
        Type[] interfaces = cl.getGenericInterfaces();
        for (Type type : interfaces) {
            if (type instanceof ParameterizedType) {
                Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                // Interfaces used as type arguments, such as Foo in Base<Foo>, are crawled too,
                // through their raw class when they are generic.
                for (Type typeArgument : actualTypeArguments) {
                    Class c;
                    if (typeArgument instanceof ParameterizedType) {
                        ParameterizedType pt = (ParameterizedType) typeArgument;
                        c = (Class) pt.getRawType();
                    } else if (typeArgument instanceof Class) {
                        c = (Class) typeArgument;
                    } else {
                        // A type variable or wildcard names no interface to crawl.
                        continue;
                    }
                    process(c);
                }
                // After its arguments, the generic superinterface itself is crawled through its
                // raw class.
                Type rawType = ((ParameterizedType) type).getRawType();
                Class c = (Class) rawType;
                process(c);
            } else {
                // A non-generic superinterface is already a Class.
                Class c = (Class) type;
                process(c);
            }
        }
    }

    /**
     * Each type in the throws clause is added by simple name and imported.
     */
    private void processMethodExceptions(final Method method, final MethodContainer mc) {
        Class<?>[] exceptionTypes = method.getExceptionTypes();
        for (Class<?> exceptionType : exceptionTypes) {
            mc.addException(exceptionType.getSimpleName());
            clc.addImport(exceptionType.getName());
        }
    }

    /**
     * Adds parameter types in declaration order, using the same three cases as
     * processMethodReturn.
     */
    private void processMethodParams(final Method method, final MethodContainer mc) {
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        for (Type type : genericParameterTypes) {

            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                String resolved = parametrizedTypeResolver(parameterizedType);
                mc.addParam(resolved);
                clc.addImport(((Class) parameterizedType.getRawType()).getName());
            } else if (type instanceof TypeVariable) {
                TypeVariable typeVariable = (TypeVariable) type;
                Type resolvedType = typeVariableResolver(typeVariable);
                String paramType = ((Class) resolvedType).getSimpleName();
                mc.addParam(paramType);
                clc.addImport(((Class) resolvedType).getName());
            } else {
                // A primitive such as int gives "int", which addImport skips because it has no
                // dot; String[] gives the name [Ljava.lang.String;, which addImport reduces to
                // java.lang.String.
                mc.addParam(((Class) type).getSimpleName());
                clc.addImport(((Class) type).getName());
            }
        }
    }

    private void processMethodReturn(final Method method, final MethodContainer mc) {
        if (method.getGenericReturnType() instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) method.getGenericReturnType();
            String resolved = parametrizedTypeResolver(parameterizedType);
            mc.setReturnType(resolved);
            clc.addImport(((Class) parameterizedType.getRawType()).getName());
        } else if (method.getGenericReturnType() instanceof TypeVariable) {
            TypeVariable typeVariable = (TypeVariable) method.getGenericReturnType();
            Type type = typeVariableResolver(typeVariable);
            String returnType = ((Class) type).getSimpleName();
            mc.setReturnType(returnType);
            clc.addImport(((Class) type).getName());
        } else {
            // For a void method this gives "void", which has no dot and is never imported.
            mc.setReturnType(method.getReturnType().getSimpleName());
            clc.addImport(method.getReturnType().getName());
        }
    }

    private void processMethods(final Class<?> c) {
        Method[] methods = c.getMethods();
        for (Method method : methods) {

            MethodContainer mc = new MethodContainer(clc);
            // Every generated method is public, whatever the source declares.
            mc.setModifier(Modifier.toString(Modifier.PUBLIC));
            mc.setName(method.getName());

            processMethodReturn(method, mc);
            processMethodParams(method, mc);
            processMethodExceptions(method, mc);

            clc.addMethod(mc);

        }
    }

    /**
     * Matched by identity against the recorded interface's type parameters. A variable declared
     * elsewhere, such as on a method, or with no interface recorded, yields the class of its first
     * bound: Object for an unbounded one.
     */
    private Type typeVariableResolver(final TypeVariable typeVariable) {
        Type type = null;

        // eTypes stays null until process() meets a parameterized superinterface, and the loop is
        // skipped while it is null.
        for (int i = 0; eTypes != null && i < eTypes.length; i++) {
            if (eTypes[i] == typeVariable) {
                type = realTypes[i];
                break;
            }
        }
        if (type == null) {
            // For example, <T extends Number> gives Number, <T extends Comparable<T>> gives
            // Comparable through its raw type, and <T extends U> resolves U in turn.
            type = typeVariable.getBounds()[0];
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else if (type instanceof TypeVariable) {
                type = typeVariableResolver((TypeVariable) type);
            }
        }
        return type;
    }
}
