/*
 * Stand-in for the outside settings class org.genemania.dw.util.DefParams, which no registry
 * serves. It holds only the member this project calls.
 */
package org.genemania.dw.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The default settings, read from DefParams.properties on the class path. A Java system property
 * of the same name overrides a setting.
 */
public final class DefParams {

	private static final Properties props = new Properties();

	static {
		try (InputStream in = DefParams.class.getResourceAsStream("/DefParams.properties")) {
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read DefParams.properties", e);
		}
	}

	private DefParams() {
	}

	public static String getDefaultProp(String name) {
		return System.getProperty(name, props.getProperty(name));
	}
}
