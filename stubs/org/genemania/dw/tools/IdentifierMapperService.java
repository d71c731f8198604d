/*
 * Stand-in for the outside identifier-mapping service org.genemania.dw.tools.IdentifierMapperService,
 * which no registry serves. It holds only the members this project calls and answers from
 * tab-separated mapping files, one "sourceType sourceID targetType targetID" a line, named
 * <db>_<taxID>.txt in the folder of the setting DefIDMapPath.
 */
package org.genemania.dw.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

import org.genemania.dw.util.DefParams;

public final class IdentifierMapperService {

	/**
	 * The loaded mapping rows, by tax ID.
	 */
	private static TreeMap<Integer, ArrayList<String[]>> rowsMap = new TreeMap<Integer, ArrayList<String[]>>();

	private IdentifierMapperService() {
	}

	/**
	 * Loads the mapping files of these databases for each tax ID, replacing what that tax ID had;
	 * a missing file loads nothing.
	 */
	public static void init(String[] dbs, int[] taxIDs) throws IOException {
		for (int taxID : taxIDs) {
			ArrayList<String[]> rows = new ArrayList<String[]>();
			for (String db : dbs) {
				File mapFile = new File(DefParams.getDefaultProp("DefIDMapPath"), db + "_" + taxID + ".txt");
				if (!mapFile.isFile()) {
					continue;
				}
				try (BufferedReader br = new BufferedReader(new FileReader(mapFile))) {
					String line;
					while ((line = br.readLine()) != null) {
						String[] cols = line.trim().split("\t");
						if (cols.length == 4) {
							rows.add(cols);
						}
					}
				}
			}
			rowsMap.put(taxID, rows);
		}
	}

	public static void flush(String[] dbs, int[] taxIDs) {
		for (int taxID : taxIDs) {
			rowsMap.remove(taxID);
		}
	}

	public static ArrayList<String> getUniprotIDByXref(String sourceType, String sourceID, int taxID) {
		ArrayList<String> idList = new ArrayList<String>();
		if (rowsMap.containsKey(taxID)) {
			addTargetIDs(rowsMap.get(taxID), sourceType, sourceID, "Uniprot", idList);
		}
		return idList;
	}

	public static ArrayList<String> getUniprotIDByXref(String sourceType, String sourceID) {
		return getXrefLO(sourceType, sourceID, "Uniprot");
	}

	public static ArrayList<String> getXrefLO(String sourceType, String sourceID, String targetType) {
		ArrayList<String> idList = new ArrayList<String>();
		for (ArrayList<String[]> rows : rowsMap.values()) {
			addTargetIDs(rows, sourceType, sourceID, targetType, idList);
		}
		return idList;
	}

	private static void addTargetIDs(ArrayList<String[]> rows, String sourceType, String sourceID,
			String targetType, ArrayList<String> idList) {
		for (String[] row : rows) {
			if (row[0].equals(sourceType) && row[1].equals(sourceID) && row[2].equals(targetType)
					&& !idList.contains(row[3])) {
				idList.add(row[3]);
			}
		}
	}
}
