package org.syvinix.trans;

import java.io.PrintWriter;

/**
 * Base class of the translators into PSI-MI 2.5; main starts the BIND translation.
 */
public abstract class PSIMITrans {

	protected PrintWriter log = null;

	/**
	 * Translates the input into PSI-MI 2.5 xml.
	 */
	public abstract void translate() throws Exception;

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("Usage: PSIMITrans <BIND xml file taxid<N>.xml or folder of them>");
			return;
		}
		// Only the first argument is read; any further ones are ignored.
		PSIMITrans trans = new BINDToPSIMITrans(args[0]);
		trans.translate();
	}
}
