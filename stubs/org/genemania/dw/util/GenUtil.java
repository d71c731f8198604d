/*
 * Stand-in for the outside class org.genemania.dw.util.GenUtil, which no registry serves. It
 * holds only the member this project calls.
 */
package org.genemania.dw.util;

import java.io.PrintWriter;

public final class GenUtil {

	private static final PrintWriter log = new PrintWriter(System.out, true);

	private GenUtil() {
	}

	/**
	 * The shared log: one writer on standard output that flushes each line.
	 */
	public static PrintWriter getDefaultLog() {
		return log;
	}
}
