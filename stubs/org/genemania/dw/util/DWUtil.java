/*
 * Stand-in for the outside class org.genemania.dw.util.DWUtil, which no registry serves. It
 * holds only the member this project calls, and reads the species names from the tab-separated
 * file named by the setting DefSpeciesNamesFile (tax ID, name), found on the class path.
 */
package org.genemania.dw.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TreeMap;

public final class DWUtil {

	private static TreeMap<Integer, String> speciesNames = null;

	private DWUtil() {
	}

	/**
	 * All names of this species, joined with "; "; an empty string for an unknown tax ID.
	 */
	public static String dumpSpeciesNames(int taxID) throws IOException {
		if (speciesNames == null) {
			speciesNames = new TreeMap<Integer, String>();
			String fileName = DefParams.getDefaultProp("DefSpeciesNamesFile");
			try (BufferedReader br = new BufferedReader(new InputStreamReader(
					DWUtil.class.getResourceAsStream("/" + fileName), "UTF-8"))) {
				String line;
				while ((line = br.readLine()) != null) {
					String[] cols = line.split("\t");
					if (cols.length < 2 || line.startsWith("#")) {
						continue;
					}
					Integer id = Integer.valueOf(cols[0].trim());
					String names = speciesNames.get(id);
					speciesNames.put(id, names == null ? cols[1].trim() : names + "; " + cols[1].trim());
				}
			}
		}
		String names = speciesNames.get(taxID);
		return names == null ? "" : names;
	}
}
