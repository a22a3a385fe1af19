/*
 * Writes one generated wrapper source file for a service class. It opens the target file, sets the
 * wrapper's package to the service's package plus "impl", writes ClassContainer.toString() and
 * closes the file.
 */
package hu.fenrevo.appserver.utils.generator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

public class OutputWriter {

	public OutputWriter(String outputFolder, final Class<?> candidate,
			boolean dirStructure, final ClassContainer classContainer)
			throws IOException {

		BufferedWriter out = writeOut(outputFolder, candidate, dirStructure);
		
		// For a.b.Foo, removing "Foo" from the name leaves "a.b.", which gives package a.b.impl.
		classContainer.setPackageName(candidate.getName().replace(
				candidate.getSimpleName(), "")
				+ "impl");
		out.write(classContainer.toString());

		out.close();
	}

	private BufferedWriter writeOut(String outputFolder,
			final Class<?> candidate, boolean dirStructure) throws IOException {
		// Slashes and dots become spaces so StringTokenizer can split everything into directory
		// names. "ws/" and a.b.Foo give "ws a b  impl", whose tokens are ws, a, b and impl.
		String directorypath = outputFolder.replace("/", " ")
				+ candidate.getName().replace(candidate.getSimpleName(), "")
						.replace(".", " ") + " impl";
		StringTokenizer st = new StringTokenizer(directorypath);
		// An absolute output folder keeps its leading slash, which the tokens lose.
		String fullPath = outputFolder.startsWith("/") ? "/" : "";
		if (dirStructure) {
			while (st.hasMoreTokens()) {
				String nextElement = st.nextToken();
				File f = new File(fullPath + nextElement);
				// mkdir creates one level at a time, so parents are made first; its false result
				// for an existing directory is ignored.
				f.mkdir();
				fullPath = fullPath + nextElement + "/";
			}
		}

		FileWriter fstream;

		if (dirStructure) {
			fstream = new FileWriter(fullPath + "/" + candidate.getSimpleName()
					+ "Wrapper.java");
		} else {
			// Without dirStructure the file goes to the working directory and outputFolder is not
			// used.
			fstream = new FileWriter(candidate.getSimpleName()
					+ "Wrapper.java");
		}
		BufferedWriter out = new BufferedWriter(fstream);
		return out;
	}

}
