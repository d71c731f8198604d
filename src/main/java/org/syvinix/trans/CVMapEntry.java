package org.syvinix.trans;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One mapping of a source term (a BIND database name, interactor type or experimental system) to
 * its PSI-MI term, loaded from the tab-separated mapping file on the class path.
 */
public class CVMapEntry {

	/**
	 * The loaded entries by source term; an unknown term maps to null.
	 */
	private static HashMap<String, CVMapEntry> CVMap = new HashMap<String, CVMapEntry>();

	private String sourceTerm;
	private String sourceID;
	private String PSIMITerm_SL;
	private String PSIMITerm_FL;
	private String PSIMITermID;
	/**
	 * The interactor types whose identity this term's IDs are.
	 */
	private ArrayList<String> identityTypes = new ArrayList<String>();

	/**
	 * Loads the rows that map sourceDB terms to targetDB terms, replacing what was loaded before.
	 * Columns: source db, source term, source ID, target db, short label, full name, PSI-MI
	 * accession, identity interactor types (comma-separated).
	 */
	protected static void loadCVMappings(String fileName, String sourceDB, String targetDB)
			throws IOException {
		// The rows are collected in a map of their own and swapped in only at the end. A read that
		// fails part way therefore leaves the previous mappings in use.
		HashMap<String, CVMapEntry> tempMap = new HashMap<String, CVMapEntry>();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				CVMapEntry.class.getResourceAsStream("/" + fileName), "UTF-8"));
		String line;
		while ((line = br.readLine()) != null) {
			// The limit -1 keeps trailing empty columns. A row whose last columns are blank still
			// gives 8 columns, not fewer, and so passes the length check below.
			String[] cols = line.split("\t", -1);
			// The length test comes before cols[0] and cols[3] are read, and || stops at the first
			// true test. A short row is therefore never indexed past its end.
			if (line.startsWith("#") || cols.length < 8 || !cols[0].equals(sourceDB)
					|| !cols[3].equals(targetDB)) {
				continue;
			}
			CVMapEntry entry = new CVMapEntry();
			entry.sourceTerm = cols[1];
			entry.sourceID = getCol(cols[2]);
			entry.PSIMITerm_SL = getCol(cols[4]);
			entry.PSIMITerm_FL = getCol(cols[5]);
			entry.PSIMITermID = getCol(cols[6]);
			if (cols[7].length() > 0) {
				entry.identityTypes.addAll(Arrays.asList(cols[7].split(",")));
			}
			// A later row with the same source term replaces the earlier one.
			tempMap.put(entry.sourceTerm, entry);
		}
		br.close();
		CVMap = tempMap;
	}

	private static String getCol(String col) {
		// An empty column reads as null, so callers test the getters for null, never for "".
		return col.length() == 0 ? null : col;
	}

	public static CVMapEntry getMappedEntry(String term) {
		return CVMap.get(term);
	}

	public String getSourceID() {
		return sourceID;
	}

	public String getPSIMITerm_SL() {
		return PSIMITerm_SL;
	}

	public String getPSIMITerm_FL() {
		return PSIMITerm_FL;
	}

	public String getPSIMITermID() {
		return PSIMITermID;
	}

	public String getTargetID() {
		// This gives the same value as getPSIMITermID.
		return PSIMITermID;
	}

	/**
	 * The reference type of an xref of this term on an interactor of this type: "identity" where
	 * the term's IDs are that interactor type's identity, else "see-also". A WormBase ID names a
	 * gene or a protein by its prefix, and is the identity of that type only.
	 */
	public String getAddInfo(String interactorType, String id) {
		boolean identity = identityTypes.contains(interactorType);
		if (BINDTags.SC_WB.equals(sourceTerm)) {
			String idType = null;
			if (id.startsWith(BINDTags.SC_WB_PAT_1)) {
				idType = "gene";
			} else if (id.startsWith(BINDTags.SC_WB_PAT_2) || id.startsWith(BINDTags.SC_WB_PAT_3)) {
				idType = "protein";
			}
			// An ID with none of the three prefixes leaves idType null. A WormBase term is then
			// never identity, whatever identityTypes holds; for example "ZK1234.5" on a protein
			// gives see-also.
			identity = identity && interactorType.equals(idType);
		}
		return identity ? PSIMITags.REF_TYPE_IDENTITY : PSIMITags.REF_TYPE_SEE_ALSO;
	}
}
